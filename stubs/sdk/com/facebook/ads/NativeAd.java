// Stand-in for Facebook Audience Network: a native ad (never loaded by the stand-in manager).
package com.facebook.ads;

import android.view.View;

import java.util.List;

public class NativeAd {
    NativeAd() {}

    public String getAdvertiserName() { return null; }

    public String getAdBodyText() { return null; }

    public String getAdSocialContext() { return null; }

    public String getAdCallToAction() { return null; }

    public boolean hasCallToAction() { return false; }

    public boolean isAdInvalidated() { return true; }

    public void registerViewForInteraction(View view, MediaView mediaView, MediaView adIconView, List<View> clickableViews) {}
}
