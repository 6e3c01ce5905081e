/*
 * Declares the binding type for the item_video_topic layout, exposing textName and four bindable
 * values: a VideoTopic, a topicName String, and the Booleans isExpanded and showStar. The getters
 * return the stored fields, and the setters are left to the subclass. The static inflate and bind
 * overloads route to inflateInternal or bind with R.layout.item_video_topic, filling in the
 * default component when none is given.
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
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic;

public abstract class ItemVideoTopicBinding extends ViewDataBinding {
  @NonNull
  public final TextView textName;

  /**
   * The label is set from the separate topicName variable, not from this object.
   */
  @Bindable
  protected VideoTopic mTopic;

  @Bindable
  protected String mTopicName;

  /**
   * Both Booleans may be null, and the implementation reads null as false.
   */
  @Bindable
  protected Boolean mIsExpanded;

  @Bindable
  protected Boolean mShowStar;

  protected ItemVideoTopicBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView textName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.textName = textName;
  }

  public abstract void setTopic(@Nullable VideoTopic topic);

  @Nullable
  public VideoTopic getTopic() {
    return mTopic;
  }

  public abstract void setIsExpanded(@Nullable Boolean isExpanded);

  public abstract void setTopicName(@Nullable String topicName);

  @Nullable
  public String getTopicName() {
    return mTopicName;
  }

  public abstract void setShowStar(@Nullable Boolean showStar);

  @Nullable
  public Boolean getIsExpanded() {
    return mIsExpanded;
  }

  @Nullable
  public Boolean getShowStar() {
    return mShowStar;
  }

  @NonNull
  public static ItemVideoTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideoTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root supplies layout params, and attachToRoot decides whether the new view is also added to
    // root.
    return ViewDataBinding.<ItemVideoTopicBinding>inflateInternal(inflater, R.layout.item_video_topic, root, attachToRoot, component);
  }

  @NonNull
  public static ItemVideoTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideoTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and never attaches the view.
    return ViewDataBinding.<ItemVideoTopicBinding>inflateInternal(inflater, R.layout.item_video_topic, null, false, component);
  }

  @NonNull
  public static ItemVideoTopicBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ItemVideoTopicBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an already inflated item_video_topic view instead of creating a new one.
    return (ItemVideoTopicBinding)bind(component, view, R.layout.item_video_topic);
  }
}
