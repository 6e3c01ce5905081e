/*
 * A stand-in for the carousel library's zoom listener (com.azoft.carousellayoutmanager): the
 * centred item keeps its size, the others shrink with their distance from the centre.
 */
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    private static final float MIN_SCALE = 0.8f;

    /**
     * Scale 1 at the centre down to 0.8 at one item away and beyond.
     */
    @Override
    public void transformChild(View child, float itemPositionToCenterDiff) {
        float scale = 1f - (1f - MIN_SCALE) * Math.min(1f, Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
