/*
 * Declares the binding for the item_history layout, holding a cloud video and a show-icons flag
 * plus the name text view; here the video variable is named video rather than cloudVideo. The
 * static inflate and bind methods mirror those of ItemCloudVideoBinding, each overload without a
 * component passing the default one.
 */
package ru.weldelor.signlangdict.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import ru.weldelor.signlangdict.R;
import ru.weldelor.signlangdict.data.model.CloudVideo;

public abstract class ItemHistoryBinding extends ViewDataBinding {
    @Bindable
    protected Boolean mShowIcons;

    /**
     * Set through setVideo, which subclasses must provide; the getter only returns the last value
     * stored.
     */
    @Bindable
    protected CloudVideo mVideo;

    public final TextView textName;

    protected ItemHistoryBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.textName = textView;
    }

    public abstract void setShowIcons(Boolean bool);

    public Boolean getShowIcons() {
        return this.mShowIcons;
    }

    public abstract void setVideo(CloudVideo cloudVideo);

    public CloudVideo getVideo() {
        return this.mVideo;
    }

    /**
     * Passing true for the boolean attaches the new root to the given parent.
     */
    public static ItemHistoryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHistoryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object component) {
        return (ItemHistoryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_history, viewGroup, z, component);
    }

    public static ItemHistoryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHistoryBinding inflate(LayoutInflater layoutInflater, Object component) {
        return (ItemHistoryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_history, null, false, component);
    }

    public static ItemHistoryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemHistoryBinding bind(View view, Object component) {
        // Fails in the mapper unless the view's tag is the one for item_history.
        return (ItemHistoryBinding) ViewDataBinding.bind(component, view, R.layout.item_history);
    }
}
