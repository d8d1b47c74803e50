// Stand-in for Azoft's CarouselZoomPostLayoutListener: scales each item down with its distance from the centre.
package com.azoft.carousellayoutmanager;

import android.view.View;

public class CarouselZoomPostLayoutListener implements CarouselLayoutManager.PostLayoutListener {
    private static final float SCALE_MULTIPLIER = 0.17f;

    @Override
    public void transformChild(View child, float itemPositionToCenterDiff, int orientation) {
        float scale = Math.max(0.1f, 1.0f - SCALE_MULTIPLIER * Math.abs(itemPositionToCenterDiff));
        child.setScaleX(scale);
        child.setScaleY(scale);
    }
}
