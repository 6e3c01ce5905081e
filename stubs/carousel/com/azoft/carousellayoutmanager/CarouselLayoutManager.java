/*
 * A stand-in for the carousel library (com.azoft.carousellayoutmanager), which is not served: a
 * horizontal LinearLayoutManager that knows the item nearest its centre, tells listeners when
 * that item changes, and lets a post-layout listener transform each child by its distance from
 * the centre.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CarouselLayoutManager extends LinearLayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;

    public interface OnCenterItemSelectionListener {
        void onCenterItemChanged(int adapterPosition);
    }

    public interface PostLayoutListener {
        /**
         * @param itemPositionToCenterDiff the distance of the child's centre from the layout's
         *                                 centre in child widths: 0 centred, 1 one item to the right
         */
        void transformChild(View child, float itemPositionToCenterDiff);
    }

    private final List<OnCenterItemSelectionListener> selectionListeners = new ArrayList<>();
    private PostLayoutListener postLayoutListener;
    private int lastCenterPosition = RecyclerView.NO_POSITION;

    /**
     * Only the horizontal orientation is used; a circular layout is not offered, callers pass false.
     */
    public CarouselLayoutManager(int orientation, boolean circleLayout) {
        // LinearLayoutManager does not use the context.
        super(null, orientation, false);
    }

    public void addOnItemSelectionListener(OnCenterItemSelectionListener listener) {
        selectionListeners.add(listener);
    }

    public void setPostLayoutListener(PostLayoutListener postLayoutListener) {
        this.postLayoutListener = postLayoutListener;
        requestLayout();
    }

    /**
     * @return the adapter position of the child whose centre is nearest the layout's centre, or
     * NO_POSITION without children
     */
    public int getCenterItemPosition() {
        View center = findCenterView();
        return center == null ? RecyclerView.NO_POSITION : getPosition(center);
    }

    /**
     * The pixels to scroll by to bring the centre item exactly to the centre.
     */
    int getOffsetToCenter() {
        View center = findCenterView();
        return center == null ? 0 : childCenter(center) - layoutCenter();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        onChildrenMoved();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        onChildrenMoved();
        return scrolled;
    }

    /**
     * Scrolls until the item is centred, or as near as the ends of the list allow.
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
                return (boxStart + boxEnd) / 2 - (viewStart + viewEnd) / 2;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

    private void onChildrenMoved() {
        if (postLayoutListener != null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int width = Math.max(1, getDecoratedMeasuredWidth(child));
                postLayoutListener.transformChild(child, (childCenter(child) - layoutCenter()) / (float) width);
            }
        }
        int position = getCenterItemPosition();
        if (position != RecyclerView.NO_POSITION && position != lastCenterPosition) {
            lastCenterPosition = position;
            for (OnCenterItemSelectionListener listener : selectionListeners) {
                listener.onCenterItemChanged(position);
            }
        }
    }

    private View findCenterView() {
        View nearest = null;
        int nearestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int distance = Math.abs(childCenter(child) - layoutCenter());
            if (distance < nearestDistance) {
                nearest = child;
                nearestDistance = distance;
            }
        }
        return nearest;
    }

    private int childCenter(View child) {
        return (getDecoratedLeft(child) + getDecoratedRight(child)) / 2;
    }

    private int layoutCenter() {
        return (getPaddingLeft() + getWidth() - getPaddingRight()) / 2;
    }
}
