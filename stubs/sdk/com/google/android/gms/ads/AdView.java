// Stand-in for Google Mobile Ads' banner view: an empty view usable in layouts that loads no ad and reports
// ERROR_CODE_NO_FILL to its listener.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) { super(context); }

    public AdView(Context context, AttributeSet attrs) { super(context, attrs); }

    public AdView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }

    public AdListener getAdListener() { return adListener; }

    public void setAdListener(AdListener listener) { this.adListener = listener; }

    public void pause() {}

    public void resume() {}

    public void destroy() {}

    public void loadAd(AdRequest request) {
        post(() -> { if (adListener != null) adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL); });
    }
}
