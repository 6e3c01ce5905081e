/*
 * Declares the binding for the item_cloud_video layout: three bindable values, a cloud video,
 * whether it is saved and whether to show icons, plus a handle to the name text view. Subclasses
 * supply the setters; the static inflate and bind methods create the layout or wrap an existing
 * view and cast the result, the concrete class being chosen by the module's mapper.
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

public abstract class ItemCloudVideoBinding extends ViewDataBinding {
    @Bindable
    protected CloudVideo mCloudVideo;

    @Bindable
    protected Boolean mIsVideoSaved;

    @Bindable
    protected Boolean mShowIcons;

    public final TextView textName;

    /**
     * The int goes straight to ViewDataBinding as its count of observed fields.
     */
    protected ItemCloudVideoBinding(Object obj, View view, int i, TextView textView) {
        super(obj, view, i);
        this.textName = textView;
    }

    public abstract void setCloudVideo(CloudVideo cloudVideo);

    public CloudVideo getCloudVideo() {
        return this.mCloudVideo;
    }

    public abstract void setIsVideoSaved(Boolean bool);

    public Boolean getIsVideoSaved() {
        return this.mIsVideoSaved;
    }

    public abstract void setShowIcons(Boolean bool);

    public Boolean getShowIcons() {
        return this.mShowIcons;
    }

    /**
     * The boolean says whether to attach the inflated root to the given parent; the default
     * component is filled in.
     */
    public static ItemCloudVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCloudVideoBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z, Object component) {
        return (ItemCloudVideoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_cloud_video, viewGroup, z, component);
    }

    public static ItemCloudVideoBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCloudVideoBinding inflate(LayoutInflater layoutInflater, Object component) {
        // Inflates with no parent and without attaching.
        return (ItemCloudVideoBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.item_cloud_video, null, false, component);
    }

    public static ItemCloudVideoBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemCloudVideoBinding bind(View view, Object component) {
        // The view must carry the item_cloud_video tag, otherwise the mapper throws.
        return (ItemCloudVideoBinding) ViewDataBinding.bind(component, view, R.layout.item_cloud_video);
    }
}
