/*
 * Declares the binding type for the item_topic_info layout, exposing its textInfo TextView and a
 * single bindable String text. Every static inflate and bind overload ends in
 * ViewDataBinding.inflateInternal or bind with R.layout.item_topic_info. The short overloads fill
 * in DataBindingUtil's default component, and the subclass supplies setText.
 */
package ru.weldelor.signlangdict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.weldelor.signlangdict.R;

public abstract class ItemTopicInfoBinding extends ViewDataBinding {
  @NonNull
  public final TextView textInfo;

  /**
   * mText holds the last value passed to setText, and getText returns it without reading the
   * TextView.
   */
  @Bindable
  protected String mText;

  protected ItemTopicInfoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textInfo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textInfo = textInfo;
  }

  public abstract void setText(@Nullable String text);

  @Nullable
  public String getText() {
    return mText;
  }

  @NonNull
  public static ItemTopicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root supplies layout params for the inflated view, and attachToRoot decides whether that
    // view is also added to root, as with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemTopicInfoBinding>inflateInternal(inflater, R.layout.item_topic_info, root, attachToRoot, component);
  }

  @NonNull
  public static ItemTopicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // This path inflates with no parent and never attaches, so the view gets no parent layout
    // params here.
    return ViewDataBinding.<ItemTopicInfoBinding>inflateInternal(inflater, R.layout.item_topic_info, null, false, component);
  }

  @NonNull
  public static ItemTopicInfoBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemTopicInfoBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from item_topic_info instead of inflating a new one.
    return (ItemTopicInfoBinding)bind(component, view, R.layout.item_topic_info);
  }
}
