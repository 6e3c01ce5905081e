/*
 * Declares the binding type for the loading_panel layout, which has no variables and no exposed
 * views, so its only job is to produce a binding. A caller either inflates the layout, optionally
 * into a parent, or binds a view that already exists. All overloads route to inflateInternal or
 * bind with R.layout.loading_panel, filling in DataBindingUtil's default component when none is
 * passed.
 */
package ru.weldelor.signlangdict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.weldelor.signlangdict.R;

public abstract class LoadingPanelBinding extends ViewDataBinding {
  /**
   * _localFieldCount is passed through to ViewDataBinding, and the subclass passes 0.
   */
  protected LoadingPanelBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static LoadingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params, and attachToRoot decides whether the inflated panel is also
    // added to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoadingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoadingPanelBinding>inflateInternal(inflater, R.layout.loading_panel, root, attachToRoot, component);
  }

  @NonNull
  public static LoadingPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoadingPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates the panel with no parent and never attaches it.
    return ViewDataBinding.<LoadingPanelBinding>inflateInternal(inflater, R.layout.loading_panel, null, false, component);
  }

  @NonNull
  public static LoadingPanelBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static LoadingPanelBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from loading_panel instead of inflating again.
    return (LoadingPanelBinding)bind(component, view, R.layout.loading_panel);
  }
}
