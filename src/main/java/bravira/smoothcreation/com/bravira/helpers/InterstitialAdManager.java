/*
 * Loads and shows full-screen interstitial ads for an activity. loadAd must run first because it
 * creates the ad object that loadAdRequest and showAd use. After each close, the listener requests
 * a new ad so one is ready for the next showAd.
 */
package bravira.smoothcreation.com.bravira.helpers;

public final class InterstitialAdManager {

    private final String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private androidx.appcompat.app.AppCompatActivity activity;

    public InterstitialAdManager(androidx.appcompat.app.AppCompatActivity activity) {
        this.activity = activity;
    }

    public final void loadAd() {
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(activity);
        mInterstitialAd.setAdUnitId(adUnitId);
        loadAdRequest();

        mInterstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                loadAdRequest();
            }
        });
    }

    public final void loadAdRequest() {
        mInterstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    public final void showAd() {
        // Does nothing when no ad has finished loading yet.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }
}
