/*
 * A stand-in for the carousel library's scroll listener (com.azoft.carousellayoutmanager): when
 * scrolling stops, the item nearest the centre is scrolled to the centre.
 */
package com.azoft.carousellayoutmanager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class CenterScrollListener extends RecyclerView.OnScrollListener {
    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !(layoutManager instanceof CarouselLayoutManager)) return;
        int dx = ((CarouselLayoutManager) layoutManager).getOffsetToCenter();
        // At an end of the list the item cannot reach the centre; it stays where it is.
        if (dx != 0 && recyclerView.canScrollHorizontally(dx)) {
            recyclerView.smoothScrollBy(dx, 0);
        }
    }
}
