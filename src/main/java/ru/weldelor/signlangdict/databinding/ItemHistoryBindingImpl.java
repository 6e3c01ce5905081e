/*
 * Binds a CloudVideo and a showIcons flag to a list row made of a LinearLayout root, an icon
 * ImageView and the textName label. Each setter stores its value, sets a bit in mDirtyFlags and
 * requests a rebind. executeBindings later takes and clears those bits and touches only the views
 * they affect. Bit 0x1 marks video, 0x2 marks showIcons and 0x4 marks a full invalidation, so the
 * masks 0x5 (text) and 0x7 (icon) choose which views are written.
 */
package ru.weldelor.signlangdict.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import ru.weldelor.signlangdict.BR;
import ru.weldelor.signlangdict.data.model.CloudVideo;

public class ItemHistoryBindingImpl extends ItemHistoryBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;

    public ItemHistoryBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 3 views: index 0 is the LinearLayout root, 1 the icon ImageView, and 2
        // the TextView that the superclass keeps as textName.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private ItemHistoryBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // mapBindings locates the views by their tags, so once the views are held in fields the
        // tags are cleared.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.textName.setTag(null);
        setRootTag(root);
        // Invalidating here makes the first binding pass write both the text and the icon
        // visibility even if no variable has been set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both the 0x5 and 0x7 masks, so a full invalidation refreshes the
                // text and the icon together.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Returns false for any id other than video and showIcons; a value of the wrong type makes
        // the cast throw ClassCastException.
        boolean variableSet = true;
        // 9: video, 4: showIcons
        if (BR.video == variableId) {
            setVideo((CloudVideo) variable);
        }
        else if (BR.showIcons == variableId) {
            setShowIcons((java.lang.Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVideo(@Nullable CloudVideo Video) {
        this.mVideo = Video;
        synchronized(this) {
            // The video bit falls in both masks, because the name feeds the text and visited feeds
            // the icon.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.video);
        super.requestRebind();
    }
    @Override
    public void setShowIcons(@Nullable java.lang.Boolean ShowIcons) {
        this.mShowIcons = ShowIcons;
        synchronized(this) {
            // 0x2 falls only in mask 0x7, so changing showIcons reruns the icon visibility and
            // leaves the text alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.showIcons);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Taking and clearing the bits under the lock means a setter that runs during the rest
            // of this pass sets fresh bits and schedules another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        CloudVideo Video = mVideo;
        java.lang.String videoName = null;
        java.lang.Boolean ShowIcons = mShowIcons;
        // !showIcons
        boolean showIconsHidden = false;
        // video.visited ? View.VISIBLE : View.GONE
        int videoIsVisitedVisibility = 0;
        // !showIcons ? View.GONE : (video.visited ? View.VISIBLE : View.GONE)
        int iconVisibility = 0;

        if ((dirtyFlags & 0x5L) != 0) {
                if (Video != null) {
                    videoName = Video.getName();
                }
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // safeUnbox turns a null showIcons into false, so null counts as hidden.
                showIconsHidden = !ViewDataBinding.safeUnbox(ShowIcons);
            if((dirtyFlags & 0x7L) != 0) {
                if(showIconsHidden) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
        }
        // visited is read only when icons are shown (bit 0x20). When they are hidden,
        // videoIsVisitedVisibility stays 0, but that value is never used because GONE is chosen
        // instead.
        if ((dirtyFlags & 0x20L) != 0) {
                boolean videoIsVisited = false;
                if (Video != null) {
                    videoIsVisited = Video.isVisited();
                }
            if((dirtyFlags & 0x20L) != 0) {
                if(videoIsVisited) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
                videoIsVisitedVisibility = videoIsVisited ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x7L) != 0) {
                // If showIcons is true and the video is visited, the icon is VISIBLE. If showIcons
                // is true and the video is null or unvisited, it is GONE. If showIcons is false or
                // null, it is GONE whatever the video is.
                iconVisibility = showIconsHidden ? View.GONE : videoIsVisitedVisibility;
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {
            this.mboundView1.setVisibility(iconVisibility);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // With a null video, videoName stays null and the label is set to null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textName, videoName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the CloudVideo object show up
        // only after setVideo is called again.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
