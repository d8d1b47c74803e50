// Stand-in for GlideSlider's slide: an image loaded with Glide from a URL, with a click listener and a bundle.
package com.glide.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public abstract class BaseSliderView {
    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    protected final Context mContext;
    private String url;
    private int backgroundColor;
    private RequestOptions requestOptions = new RequestOptions();
    private OnSliderClickListener onSliderClickListener;
    private Bundle bundle;

    protected BaseSliderView(Context context) { mContext = context; }

    public Context getContext() { return mContext; }

    public BaseSliderView image(String url) { this.url = url; return this; }

    public BaseSliderView setBackgroundColor(int color) { this.backgroundColor = color; return this; }

    public BaseSliderView setRequestOption(RequestOptions options) { this.requestOptions = options; return this; }

    /**
     * Ignored in this stub, which shows no loading spinner; GlideSlider can show one while the
     * image loads.
     */
    public BaseSliderView setProgressBarVisible(boolean visible) { return this; }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) { this.onSliderClickListener = listener; return this; }

    public BaseSliderView bundle(Bundle bundle) { this.bundle = bundle; return this; }

    public Bundle getBundle() { return bundle; }

    /** Binds the image, background and click listener to the given view. */
    protected void bindEventAndShow(View view, ImageView target) {
        view.setBackgroundColor(backgroundColor);
        view.setOnClickListener(v -> { if (onSliderClickListener != null) onSliderClickListener.onSliderClick(this); });
        Glide.with(mContext).load(url).apply(requestOptions).into(target);
    }

    public abstract View getView();
}
