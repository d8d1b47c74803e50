/*
 * Holds the fixed key strings for ad settings (ads per click, ad belt home config and interval,
 * list interval, audio ad interval, minimum playback counter, banner duration) and hands them out
 * through static getters. The values are assigned once in the static initialiser and never
 * reassigned, so any lookup that uses these keys depends on these exact strings.
 */
package bravira.smoothcreation.com.bravira.helpers;

public final class AdConfigKeys {
    private static final String audioAdIntervalKey;
    private static final String bannerAdDurationKey;
    private static final String fbAdsBeltHomeConfigKey;
    private static final String fbAdsBeltIntervalKey;
    private static final String fbAdsListIntervalKey;
    private static final String minAdPlaybackCounterKey;
    private static final String showAdsPerClickKey;

    static {
        // Five of the seven keys end in _android; the list-interval and playback-counter keys do
        // not, so a new key cannot assume the suffix.
        showAdsPerClickKey = "show_ads_per_click_android";
        fbAdsBeltHomeConfigKey = "fb_ads_belt_home_config_android";
        fbAdsBeltIntervalKey = "fb_ads_belt_interval_android";
        fbAdsListIntervalKey = "fb_ads_list_interval";
        audioAdIntervalKey = "audio_ad_interval_android";
        minAdPlaybackCounterKey = "min_ad_playback_counter";
        bannerAdDurationKey = "banner_ad_duration_android";
    }

    public static final String getAudioAdIntervalKey() {
        return audioAdIntervalKey;
    }

    public static final String getBannerAdDurationKey() {
        return bannerAdDurationKey;
    }

    public static final String getFbAdsBeltHomeConfigKey() {
        return fbAdsBeltHomeConfigKey;
    }

    public static final String getFbAdsBeltIntervalKey() {
        return fbAdsBeltIntervalKey;
    }

    public static final String getFbAdsListIntervalKey() {
        return fbAdsListIntervalKey;
    }

    public static final String getMinAdPlaybackCounterKey() {
        return minAdPlaybackCounterKey;
    }

    public static final String getShowAdsPerClickKey() {
        return showAdsPerClickKey;
    }
}
