// Stand-in for GlideSlider (com.github.firdausmaulan:GlideSlider), which is not served: a small working
// replacement that shows its slides one at a time and cycles them (fading when the Fade transformer is set).
package com.glide.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.glide.slider.library.Animations.BaseAnimationInterface;
import com.glide.slider.library.Indicators.PagerIndicator;
import com.glide.slider.library.SliderTypes.BaseSliderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike GlideSlider's ViewPager-based layout, this stub cannot be swiped and draws no indicator;
 * slides change only on the auto-cycle timer.
 */
public class SliderLayout extends FrameLayout {
    public enum Transformer { Default, Fade }

    public enum PresetIndicators { Center_Bottom }

    private final List<View> slides = new ArrayList<>();
    private int current;
    private long period;
    private long duration;
    private boolean cycling;
    private Transformer transformer = Transformer.Default;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!slides.isEmpty()) show((current + 1) % slides.size());
            postDelayed(this, period);
        }
    };

    public SliderLayout(Context context) { super(context); }

    public SliderLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public SliderLayout(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public <T extends BaseSliderView> void addSlider(T slider) {
        View view = slider.getView();
        view.setVisibility(slides.isEmpty() ? VISIBLE : GONE);
        slides.add(view);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeAllSliders() {
        slides.clear();
        removeAllViews();
        current = 0;
    }

    private void show(int index) {
        if (index == current) return;
        slides.get(current).setVisibility(GONE);
        View view = slides.get(index);
        view.setVisibility(VISIBLE);
        if (transformer == Transformer.Fade && duration > 0) {
            view.setAlpha(0f);
            view.animate().alpha(1f).setDuration(duration);
        }
        current = index;
    }

    /**
     * autoRecover is ignored here, as no touch ever stops cycling; GlideSlider uses it to restart
     * cycling after the user lets go.
     */
    public void startAutoCycle(long delay, long duration, boolean autoRecover) {
        removeCallbacks(next);
        period = duration > 0 ? duration : 4000;
        cycling = true;
        postDelayed(next, delay);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) { removeCallbacks(next); postDelayed(next, period); }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    public void setPresetTransformer(Transformer transformer) { this.transformer = transformer; }

    public void setPresetIndicator(PresetIndicators presetIndicator) {}

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {}

    public void setCustomAnimation(BaseAnimationInterface animation) {}

    public void setDuration(long period) { this.duration = period; }
}
