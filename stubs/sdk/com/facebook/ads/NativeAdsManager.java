// Stand-in for Facebook Audience Network (audience-network-sdk), which needs Facebook's ad servers: loads no
// ad and reports AdError.NO_FILL to its listener; nextNativeAd() gives null.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NativeAdsManager {
    public interface Listener {
        void onAdsLoaded();

        void onAdError(AdError error);
    }

    private Listener listener;

    public NativeAdsManager(Context context, String placementId, int numAdsRequested) {}

    public void setListener(Listener listener) { this.listener = listener; }

    public void loadAds() {
        new Handler(Looper.getMainLooper()).post(() -> { if (listener != null) listener.onAdError(AdError.NO_FILL); });
    }

    public boolean isLoaded() { return false; }

    public NativeAd nextNativeAd() { return null; }
}
