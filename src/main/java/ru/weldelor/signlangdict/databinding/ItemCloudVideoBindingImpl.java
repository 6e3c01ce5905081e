/*
 * Concrete binding that copies the cloud video's name, its saved state and its favourite flag onto
 * the item views. Each setter stores its value, sets one bit in mDirtyFlags and requests a rebind;
 * executeBindings later takes and clears the bits and updates only views whose inputs changed. Bit
 * 1 is isVideoSaved, 2 cloudVideo, 4 showIcons and 8 a full refresh, so masks 9, 10, 12 and 14
 * each mean this input or everything.
 */
package ru.weldelor.signlangdict.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ru.weldelor.signlangdict.BR;
import ru.weldelor.signlangdict.R;
import ru.weldelor.signlangdict.data.model.CloudVideo;

public class ItemCloudVideoBindingImpl extends ItemCloudVideoBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Every read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags;

    private final LinearLayout mboundView0;

    private final ImageView mboundView1;

    private final ImageView mboundView3;

    private final ImageView mboundView4;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    public ItemCloudVideoBindingImpl(DataBindingComponent component, View root) {
        // Five binding slots, index 0 to 4; slot 2 is the name text view handed to the superclass.
        this(component, root, mapBindings(component, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemCloudVideoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[2]);
        this.mDirtyFlags = -1;
        this.mboundView0 = (LinearLayout) bindings[0];
        // Each setTag(null) clears the tag mapBindings used to locate that view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (ImageView) bindings[4];
        this.mboundView4.setTag(null);
        this.textName.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit so the first executeBindings writes every view.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: bit 8 alone passes every mask tested in executeBindings.
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns false for ids this layout does not use, such as BR.video, so callers can tell the
     * value was ignored.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.isVideoSaved == variableId) {
            setIsVideoSaved((Boolean) variable);
        } else if (BR.cloudVideo == variableId) {
            setCloudVideo((CloudVideo) variable);
        } else if (BR.showIcons == variableId) {
            setShowIcons((Boolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setIsVideoSaved(Boolean IsVideoSaved) {
        this.mIsVideoSaved = IsVideoSaved;
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(BR.isVideoSaved);
        // The rebind is only requested, so several setters in a row can mark several bits that one
        // executeBindings pass then applies.
        super.requestRebind();
    }

    public void setCloudVideo(CloudVideo CloudVideo) {
        this.mCloudVideo = CloudVideo;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.cloudVideo);
        super.requestRebind();
    }

    public void setShowIcons(Boolean ShowIcons) {
        this.mShowIcons = ShowIcons;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.showIcons);
        super.requestRebind();
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so field changes never cause a rebind.
        return false;
    }

    protected void executeBindings() {
        boolean favourite;
        boolean showIconsOff;
        int mboundView3Visibility;
        int mboundView4Visibility;
        Drawable savedStateDrawable;
        String videoName;
        int imgFavouriteVisibility;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            // Taking and clearing the flags in one locked step means a setter running during
            // binding sets a fresh bit for the next pass instead of being lost.
            this.mDirtyFlags = 0;
        }
        Boolean isVideoSaved = this.mIsVideoSaved;
        CloudVideo cloudVideo = this.mCloudVideo;
        Boolean showIcons = this.mShowIcons;
        if ((dirtyFlags & 9) != 0) {
            // safeUnbox turns a null Boolean into false, so an unset saved state shows the
            // not-saved drawable.
            boolean safeIsVideoSaved = ViewDataBinding.safeUnbox(isVideoSaved);
            if ((dirtyFlags & 9) != 0) {
                if (safeIsVideoSaved) {
                    // Bits from 16 up mark only this local copy and are not stored back into
                    // mDirtyFlags; bit 256 is the one that gates the favourite check below.
                    dirtyFlags |= 8192;
                } else {
                    dirtyFlags |= 4096;
                }
            }
            if (safeIsVideoSaved) {
                savedStateDrawable = AppCompatResources.getDrawable(this.mboundView3.getContext(), R.drawable.ic_video_list_saved);
            } else {
                savedStateDrawable = AppCompatResources.getDrawable(this.mboundView3.getContext(), R.drawable.ic_video_list_not_saved);
            }
        } else {
            savedStateDrawable = null;
        }
        if ((dirtyFlags & 10) != 0) {
            if (cloudVideo != null) {
                // A null video leaves the name text null.
                videoName = cloudVideo.getName();
            } else {
                videoName = null;
            }
        } else {
            videoName = null;
        }
        if ((dirtyFlags & 14) != 0) {
            // Example: after setShowIcons(true) the flags are 4; masks 9 and 10 fail, so drawable
            // and name stay as they are, while view 3 becomes VISIBLE, view 4 GONE, and bit 256 is
            // set so the favourite check runs.
            boolean doShow = ViewDataBinding.safeUnbox(showIcons);
            if ((dirtyFlags & 12) != 0) {
                if (doShow) {
                    dirtyFlags |= 128;
                } else {
                    dirtyFlags |= 64;
                }
            }
            showIconsOff = !doShow;
            if ((dirtyFlags & 12) != 0) {
                if (showIconsOff) {
                    dirtyFlags |= 32;
                } else {
                    dirtyFlags |= 16;
                }
            }
            if ((dirtyFlags & 14) != 0) {
                if (showIconsOff) {
                    dirtyFlags |= 512;
                } else {
                    dirtyFlags |= 256;
                }
            }
            if ((dirtyFlags & 12) != 0) {
                // GONE hides the view and VISIBLE shows it. View 3 shows only with icons on, and
                // view 4 only with icons off.
                mboundView3Visibility = showIconsOff ? View.GONE : View.VISIBLE;
            } else {
                // These zero placeholders are never applied, because the setVisibility calls below
                // use the same mask.
                mboundView3Visibility = 0;
            }
            if ((dirtyFlags & 12) != 0) {
                mboundView4Visibility = doShow ? View.GONE : View.VISIBLE;
            } else {
                mboundView4Visibility = 0;
            }
        } else {
            showIconsOff = false;
            mboundView3Visibility = 0;
            mboundView4Visibility = 0;
        }
        // Favourite state only matters while the icons are shown
        // Bit 256 is set in this pass only when showIcons is true, so isFavourite is read only
        // then; a null cloudVideo counts as not favourite.
        if ((dirtyFlags & 256) != 0) {
            if (cloudVideo != null) {
                favourite = cloudVideo.isFavourite();
            } else {
                favourite = false;
            }
            boolean notFavourite = !favourite;
            if ((dirtyFlags & 256) != 0) {
                if (notFavourite) {
                    dirtyFlags |= 2048;
                } else {
                    dirtyFlags |= 1024;
                }
            }
            if (notFavourite) {
                imgFavouriteVisibility = View.GONE;
            } else {
                imgFavouriteVisibility = View.VISIBLE;
            }
        } else {
            imgFavouriteVisibility = 0;
        }
        // View 1 is shown only when icons are on and the video is a favourite. Icons on with a
        // non-favourite gives GONE; icons off gives GONE whatever the favourite state.
        int imgCloudVisible = (dirtyFlags & 14) != 0 ? showIconsOff ? View.GONE : imgFavouriteVisibility : 0;
        // Mask 14 rather than 12 because view 1 also depends on the video's favourite flag, so a
        // new cloudVideo alone recomputes it.
        if ((dirtyFlags & 14) != 0) {
            this.mboundView1.setVisibility(imgCloudVisible);
        }
        if ((dirtyFlags & 9) != 0) {
            // Runs only for a saved-state change or a full refresh.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, savedStateDrawable);
        }
        if ((dirtyFlags & 12) != 0) {
            this.mboundView3.setVisibility(mboundView3Visibility);
            this.mboundView4.setVisibility(mboundView4Visibility);
        }
        if ((dirtyFlags & 10) != 0) {
            // A null name from a null video is passed on as is.
            TextViewBindingAdapter.setText(this.textName, videoName);
        }
    }
}
