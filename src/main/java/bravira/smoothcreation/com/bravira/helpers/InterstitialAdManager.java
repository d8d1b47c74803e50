package bravira.smoothcreation.com.bravira.helpers;

/**
 * Keeps one interstitial loaded for the activity and requests another from the no-argument
 * callback.
 */
public final class InterstitialAdManager {

    private final String adUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    private com.google.android.gms.ads.g_2 mInterstitialAd;
    private androidx.appcompat.app.d_2 activity;

    public InterstitialAdManager(androidx.appcompat.app.d_2 activity) {
        this.activity = activity;
    }

    public final void loadAd() {
        mInterstitialAd = new com.google.android.gms.ads.g_2(activity);
        mInterstitialAd.a(adUnitId);
        loadAdRequest();

        mInterstitialAd.a(new com.google.android.gms.ads.a_2() {
            @Override
            public void a(int i) {
                super.a(i);
            }

            @Override
            public void a() {
                super.a();
                loadAdRequest();
            }
        });
    }

    /**
     * mInterstitialAd is created by loadAd, so loadAd must run before this or showAd.
     */
    public final void loadAdRequest() {
        mInterstitialAd.a(new com.google.android.gms.ads.c_2.a_2().a());
    }

    public final void showAd() {
        if (mInterstitialAd.b()) {
            mInterstitialAd.c();
        }
    }
}
