// Stand-in for Facebook Audience Network: the AdChoices view (a plain, empty LinearLayout).
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) { super(context); }

    public void setSingleIcon(boolean singleIcon) {}

    public void setIconColor(int color) {}

    public void setIconSizeDp(int sizeDp) {}
}
