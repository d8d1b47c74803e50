// Stand-in for GlideSlider's page indicator (the stand-in SliderLayout draws no indicator).
package com.glide.slider.library.Indicators;

public class PagerIndicator {
    public enum IndicatorVisibility { Visible, Invisible }

    private PagerIndicator() {}
}
