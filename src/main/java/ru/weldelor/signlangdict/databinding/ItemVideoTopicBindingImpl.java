/*
 * Binds topicName, isExpanded and showStar to a row whose FrameLayout root holds a star ImageView,
 * textName and an expand ImageView. Their setters set dirty bits 0x4, 0x2 and 0x8, and
 * invalidateAll sets 0x10. executeBindings takes and clears the bits and applies updates under
 * three masks: 0x12 for the expand icon, 0x18 for the star and 0x14 for the text. setTopic only
 * stores its value, so by itself it schedules no view update.
 */
package ru.weldelor.signlangdict.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import ru.weldelor.signlangdict.BR;
import ru.weldelor.signlangdict.R;
import ru.weldelor.signlangdict.data.model.viewmodel.VideoTopic;

public class ItemVideoTopicBindingImpl extends ItemVideoTopicBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final FrameLayout mboundView0;
    @NonNull
    private final ImageView mboundView1;
    @NonNull
    private final ImageView mboundView3;

    public ItemVideoTopicBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings finds 4 views: index 0 is the FrameLayout, 1 the star image, 2 textName and
        // 3 the expand image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemVideoTopicBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView3 = (android.widget.ImageView) bindings[3];
        this.mboundView3.setTag(null);
        this.textName.setTag(null);
        setRootTag(root);
        // The first pass sets the text, the star visibility and the expand icon from whatever
        // values are present, which may be null.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 lies inside all three masks, so a full invalidation refreshes every view.
                mDirtyFlags = 0x10L;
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
        // Returns false for ids outside the four listed; a value of the wrong type makes the cast
        // throw.
        boolean variableSet = true;
        // 7: topic, 2: isExpanded, 8: topicName, 5: showStar
        if (BR.topic == variableId) {
            setTopic((VideoTopic) variable);
        }
        else if (BR.isExpanded == variableId) {
            setIsExpanded((Boolean) variable);
        }
        else if (BR.topicName == variableId) {
            setTopicName((String) variable);
        }
        else if (BR.showStar == variableId) {
            setShowStar((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setTopic(@Nullable VideoTopic Topic) {
        // Sets no dirty bit and sends no notifyPropertyChanged, unlike the other three setters.
        this.mTopic = Topic;
    }
    @Override
    public void setIsExpanded(@Nullable Boolean IsExpanded) {
        this.mIsExpanded = IsExpanded;
        synchronized(this) {
            // 0x2 falls only in mask 0x12, so only the expand icon is redrawn.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.isExpanded);
        super.requestRebind();
    }
    @Override
    public void setTopicName(@Nullable String TopicName) {
        this.mTopicName = TopicName;
        synchronized(this) {
            // 0x4 falls only in mask 0x14, so only the label text is rewritten.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.topicName);
        super.requestRebind();
    }
    @Override
    public void setShowStar(@Nullable Boolean ShowStar) {
        this.mShowStar = ShowStar;
        synchronized(this) {
            // 0x8 falls only in mask 0x18, so only the star visibility is reapplied.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.showStar);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Taking and clearing the bits under the lock means a setter that runs mid-pass
            // schedules a fresh rebind.
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        // isExpanded
        Boolean IsExpanded = mIsExpanded;
        // topicName
        String TopicName = mTopicName;
        // showStar
        Boolean ShowStar = mShowStar;
        // isExpanded ? ic_expand_less : ic_expand_more
        Drawable expandDrawable = null;
        // showStar ? View.VISIBLE : View.GONE
        int starVisibility = View.VISIBLE;

        if ((dirtyFlags & 0x12L) != 0) {
                // safeUnbox turns null into false, so a null isExpanded shows ic_expand_more.
                boolean isExpanded = ViewDataBinding.safeUnbox(IsExpanded);
            if((dirtyFlags & 0x12L) != 0) {
                if(isExpanded) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }
                int drawableRes;
                if (isExpanded) {
                    drawableRes = R.drawable.ic_expand_less;
                } else {
                    drawableRes = R.drawable.ic_expand_more;
                }
                // The drawable is loaded through AppCompatResources using the expand image's
                // context. For example, isExpanded true gives ic_expand_less and false gives
                // ic_expand_more.
                expandDrawable = AppCompatResources.getDrawable(mboundView3.getContext(), drawableRes);
        }
        if ((dirtyFlags & 0x18L) != 0) {
                boolean showStar = ViewDataBinding.safeUnbox(ShowStar);
            if((dirtyFlags & 0x18L) != 0) {
                if(showStar) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }
                // starVisibility starts at View.VISIBLE, so only the false case needs a write. A
                // null showStar hides the image.
                if (!showStar) {
                    starVisibility = View.GONE;
                }
        }
        // batch finished
        if ((dirtyFlags & 0x18L) != 0) {
            // The star is written only under mask 0x18, and that is also the only case in which
            // starVisibility was computed from showStar.
            this.mboundView1.setVisibility(starVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            // Runs only under mask 0x12, when expandDrawable has just been loaded.
            ImageViewBindingAdapter.setImageDrawable(this.mboundView3, expandDrawable);
        }
        if ((dirtyFlags & 0x14L) != 0) {
            // A null TopicName is passed straight to the adapter.
            TextViewBindingAdapter.setText(this.textName, TopicName);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so changes inside the VideoTopic object never
        // trigger a rebind.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
