/*
 * Keeps the SharedPreferences key names used across the app, along with typed read, write and
 * remove helpers that work on the given context's default SharedPreferences. The key strings sit
 * in private static fields filled once by the static initialiser. They can be reached both through
 * the static getters at the end and through the instance getters of PreferenceAccessor. One
 * PreferenceAccessor is created and shared as ACCESSOR and its alias fields, so callers never
 * build their own. Int and long reads fall back to values stored as strings, writes use apply, and
 * clearAllPrefs removes the account and subscription subset of keys.
 */
package bravira.smoothcreation.com.bravira.helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class PreferenceKeys {
    /**
     * This is the accessor the rest of the app shares; the fields further down publish it under
     * three more names.
     */
    public static final PreferenceAccessor ACCESSOR;
    private static String audioAdsKey;
    private static String authKey;
    private static String downloadQualityKey;
    private static String emailKey;
    private static String fcmTokenKey;
    private static String firstNameKey;
    private static String googlePayTokenKey;
    private static String homeDetailsKey;
    private static String karaokeCountKey;
    private static String karaokeDownloadCountKey;
    private static String karaokePreviewDurationKey;
    private static String karaokeDownloadQualityKey;
    private static String radioDetailsKey;
    private static String repeatStatusKey;
    private static String shuffleStatusKey;
    private static String karaokeExpiryDateKey;
    private static String karaokePlaybackQualityKey;
    private static String keyHashKey;
    private static String lastNameKey;
    private static String loginTypeKey;
    private static String moviePlaybackQualityKey;
    private static String packageDetailKaraokeKey;
    private static String packageDetailSongKey;
    private static String packageRecurringKey;
    private static String packageStatusKey;
    private static String playbackQualityKey;
    private static String pushNotificationStatusKey;
    private static String songDownloadCountKey;
    private static String songPaymentMethodKey;
    private static String songSubscriptionMethodKey;
    private static String sleepTimerPositionKey;
    private static String sleepTimerTimeKey;
    private static String subscriptionDateKey;
    private static String subscriptionStatusKey;
    private static String userDetailsKey;
    private static String userIdKey;
    private static String userMobileNumberKey;
    private static String userMobileNumberNtcKey;
    private static String versionUpgradeLockKey;

    static {
        // It is built before the key strings are assigned. That works because the accessor's
        // getters read the static fields when they are called, not at construction. The null fills
        // the marker parameter of the public constructor.
        ACCESSOR = new PreferenceAccessor(null);
        // These strings are the names stored on the device. Changing one leaves the values saved
        // under the old name unread, so existing installs lose them.
        userDetailsKey = "user_details";
        keyHashKey = "KEY_HASH";
        authKey = "auth";
        firstNameKey = "fname";
        lastNameKey = "lastname";
        emailKey = "Email";
        userIdKey = "id";
        fcmTokenKey = "fcm_tokken";
        loginTypeKey = "LOGIN_TYPE";
        homeDetailsKey = "HOME_DETAILS";
        radioDetailsKey = "RADIO_DETAILS";
        shuffleStatusKey = "shuffle_status";
        repeatStatusKey = "repeat_status";
        subscriptionStatusKey = "subscription_status";
        songSubscriptionMethodKey = "song_subscription_method";
        subscriptionDateKey = "subscription_date";
        karaokeExpiryDateKey = "karaoke_exp_date";
        packageDetailSongKey = "package_detail_song";
        packageDetailKaraokeKey = "package_detail_karaoke";
        pushNotificationStatusKey = "push_notification_status";
        playbackQualityKey = "playback_quality_new";
        downloadQualityKey = "download_quality";
        karaokeDownloadQualityKey = "karaoke_download_quality";
        karaokePlaybackQualityKey = "karaoke_playback_quality";
        moviePlaybackQualityKey = "movie_playback_quality";
        versionUpgradeLockKey = "version_upgrade_lock";
        packageRecurringKey = "pref_package_recurring";
        songPaymentMethodKey = "pref_song_payment_method";
        userMobileNumberKey = "pref_user_mobile_number";
        userMobileNumberNtcKey = "user_mobile_number_ntc";
        googlePayTokenKey = "GOOGLE_PAY_TOKEN";
        packageStatusKey = "PACKAGE_STATUS";
        audioAdsKey = "PREFS_AUDIOADS";
        karaokePreviewDurationKey = "PREFS_KARAOKE_PREVIEW_DURATION";
        // Both download-count keys hold a JSON array string, not a number. DownloadLogUploader
        // parses them, and the log callbacks remove them after a successful upload.
        karaokeDownloadCountKey = "PREFS_DOWNLOADCOUNT_KARAOKE";
        songDownloadCountKey = "PREFS_DOWNLOADCOUNT_SONGS";
        karaokeCountKey = "PREFS_KARAOKE_COUNT";
        sleepTimerPositionKey = "PREFS_SLEEP_TIMER_POSITION";
        sleepTimerTimeKey = "PREFS_SLEEP_TIMER_TIME";
    }
    // Other names callers use for ACCESSOR.
    public static final PreferenceAccessor accessor = ACCESSOR, Companion = ACCESSOR;
    /**
     * Static initialisers run in source order, so these alias fields are set after the block above
     * and copy the already-built ACCESSOR. Placed above the block, they would hold null.
     */
    public static final PreferenceAccessor companion = ACCESSOR;

    /**
     * The accessor has no fields of its own, and methods that touch storage take the Context they
     * act on, so one shared instance serves all callers.
     */
    public static class PreferenceAccessor {
        /**
         * It is protected, so only subclasses or the marker constructor below can create one.
         */
        protected PreferenceAccessor() {
        }

        /**
         * The marker value is ignored; it only gives PreferenceKeys a public constructor that it
         * can call with null.
         */
        public PreferenceAccessor(DefaultConstructorMarker defaultMarker) {
            this();
        }

        // Other names the player uses: its stream quality, repeat and shuffle are the settings' keys.
        public final String getStreamQualityKey() { return getPlaybackQualityKey(); }
        public final String getRepeatKey() { return getRepeatStatusKey(); }
        public final String getShuffleKey() { return getShuffleStatusKey(); }
        /**
         * These shorter names forward to getIntPref, getBooleanPref and setBooleanPref with the
         * same defaults and type rules.
         */
        public final int getInt(Context context, String key, int defValue) { return getIntPref(context, key, defValue); }
        public final boolean getBoolean(Context context, String key, boolean defValue) { return getBooleanPref(context, key, defValue); }
        public final void putBoolean(Context context, String key, boolean value) { setBooleanPref(context, key, value); }

        /**
         * Holds the user record as JSON; SubscriptionGate parses it with Gson into UserModel to
         * read the role id.
         */
        public final String getUserDetailsKey() {
            return PreferenceKeys.userDetailsKey;
        }

        public final String getRadioDetailsKey() {
            return PreferenceKeys.radioDetailsKey;
        }

        public final String getRepeatStatusKey() {
            return PreferenceKeys.repeatStatusKey;
        }

        public final String getShuffleStatusKey() {
            return PreferenceKeys.shuffleStatusKey;
        }

        public final String getSongPaymentMethodKey() {
            return PreferenceKeys.songPaymentMethodKey;
        }

        /**
         * Read with getIntPref. SubscriptionGate treats the value 1 as an active recurring
         * package, and anything else, including a missing key, as inactive.
         */
        public final String getPackageRecurringKey() {
            return PreferenceKeys.packageRecurringKey;
        }

        public final String getPackageStatusKey() {
            return PreferenceKeys.packageStatusKey;
        }

        /**
         * Holds the song subscription's expiry as a string of epoch seconds; SubscriptionGate
         * multiplies it by 1000 before comparing it with the current time.
         */
        public final String getSubscriptionDateKey() {
            return PreferenceKeys.subscriptionDateKey;
        }

        public final String getSongSubscriptionMethodKey() {
            return PreferenceKeys.songSubscriptionMethodKey;
        }

        public final String getSubscriptionStatusKey() {
            return PreferenceKeys.subscriptionStatusKey;
        }

        public final String getUserMobileNumberKey() {
            return PreferenceKeys.userMobileNumberKey;
        }

        public final String getUserMobileNumberNtcKey() {
            return PreferenceKeys.userMobileNumberNtcKey;
        }

        public final String getVersionUpgradeLockKey() {
            return PreferenceKeys.versionUpgradeLockKey;
        }

        public final String getPushNotificationStatusKey() {
            return PreferenceKeys.pushNotificationStatusKey;
        }

        public final String getDownloadQualityKey() {
            return PreferenceKeys.downloadQualityKey;
        }

        public final String getKaraokeDownloadQualityKey() {
            return PreferenceKeys.karaokeDownloadQualityKey;
        }

        public final String getFcmTokenKey() {
            return PreferenceKeys.fcmTokenKey;
        }

        public final String getGooglePayTokenKey() {
            return PreferenceKeys.googlePayTokenKey;
        }

        public final String getHomeDetailsKey() {
            return PreferenceKeys.homeDetailsKey;
        }

        /**
         * This is the karaoke counterpart of the song subscription date, also stored as epoch
         * seconds in a string. getKaraokeSubscriptionDateKey returns this same key.
         */
        public final String getKaraokeExpiryDateKey() {
            return PreferenceKeys.karaokeExpiryDateKey;
        }

        public final String getKaraokePlaybackQualityKey() {
            return PreferenceKeys.karaokePlaybackQualityKey;
        }

        public final String getLoginTypeKey() {
            return PreferenceKeys.loginTypeKey;
        }

        public final String getMoviePlaybackQualityKey() {
            return PreferenceKeys.moviePlaybackQualityKey;
        }

        public final String getPackageDetailKaraokeKey() {
            return PreferenceKeys.packageDetailKaraokeKey;
        }

        public final String getPackageDetailSongKey() {
            return PreferenceKeys.packageDetailSongKey;
        }

        /**
         * Also reached as getStreamQualityKey, so both names address one stored value.
         */
        public final String getPlaybackQualityKey() {
            return PreferenceKeys.playbackQualityKey;
        }

        public final String getAudioAdsKey() {
            return PreferenceKeys.audioAdsKey;
        }

        /**
         * A JSON array of pending karaoke download entries; KaraokeLogCallback removes the whole
         * key once the server accepts a batch.
         */
        public final String getKaraokeDownloadCountKey() {
            return PreferenceKeys.karaokeDownloadCountKey;
        }

        /**
         * The song counterpart, cleared by SongLogCallback.
         */
        public final String getSongDownloadCountKey() {
            return PreferenceKeys.songDownloadCountKey;
        }

        public final String getKaraokeCountKey() {
            return PreferenceKeys.karaokeCountKey;
        }

        public final String getKaraokePreviewDurationKey() {
            return PreferenceKeys.karaokePreviewDurationKey;
        }

        public final String getSleepTimerPositionKey() {
            return PreferenceKeys.sleepTimerPositionKey;
        }

        public final String getSleepTimerTimeKey() {
            return PreferenceKeys.sleepTimerTimeKey;
        }

        public final String getAuthKey() {
            return PreferenceKeys.authKey;
        }

        public final String getEmailKey() {
            return PreferenceKeys.emailKey;
        }

        public final String getFirstNameKey() {
            return PreferenceKeys.firstNameKey;
        }

        public final String getUserIdKey() {
            return PreferenceKeys.userIdKey;
        }

        public final String getKeyHashKey() {
            return PreferenceKeys.keyHashKey;
        }

        public final String getLastNameKey() {
            return PreferenceKeys.lastNameKey;
        }

        /**
         * Removes the account, profile, subscription and player keys listed below, with one apply
         * per key. Keys not named here keep their values, such as the download logs, sleep timer,
         * karaoke and movie quality settings, audio ads, push notification status,
         * recurring-package flag and version upgrade lock. Removing a key that is absent does
         * nothing, so a repeated call changes nothing more.
         */
        public final void clearAllPrefs(Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            removePref(context, PreferenceKeys.ACCESSOR.getEmailKey());
            removePref(context, PreferenceKeys.ACCESSOR.getLoginTypeKey());
            removePref(context, PreferenceKeys.ACCESSOR.getFcmTokenKey());
            removePref(context, PreferenceKeys.ACCESSOR.getAuthKey());
            removePref(context, PreferenceKeys.ACCESSOR.getUserDetailsKey());
            removePref(context, PreferenceKeys.ACCESSOR.getFirstNameKey());
            removePref(context, PreferenceKeys.ACCESSOR.getLastNameKey());
            removePref(context, PreferenceKeys.ACCESSOR.getUserIdKey());
            removePref(context, PreferenceKeys.ACCESSOR.getFirstNameKey());
            removePref(context, PreferenceKeys.ACCESSOR.getHomeDetailsKey());
            removePref(context, PreferenceKeys.ACCESSOR.getSubscriptionDateKey());
            removePref(context, PreferenceKeys.ACCESSOR.getSubscriptionStatusKey());
            removePref(context, getUserDetailsKey());
            removePref(context, getKeyHashKey());
            removePref(context, getShuffleStatusKey());
            removePref(context, PreferenceKeys.ACCESSOR.getRepeatStatusKey());
            removePref(context, PreferenceKeys.ACCESSOR.getKaraokeExpiryDateKey());
            removePref(context, PreferenceKeys.ACCESSOR.getPackageDetailSongKey());
            removePref(context, PreferenceKeys.ACCESSOR.getPackageDetailKaraokeKey());
            removePref(context, PreferenceKeys.ACCESSOR.getPlaybackQualityKey());
            removePref(context, PreferenceKeys.ACCESSOR.getDownloadQualityKey());
            removePref(context, PreferenceKeys.ACCESSOR.getGooglePayTokenKey());
            removePref(context, PreferenceKeys.ACCESSOR.getSongSubscriptionMethodKey());
            removePref(context, PreferenceKeys.ACCESSOR.getRadioDetailsKey());
            removePref(context, PreferenceKeys.ACCESSOR.getUserMobileNumberKey());
            removePref(context, PreferenceKeys.ACCESSOR.getUserMobileNumberNtcKey());
            removePref(context, PreferenceKeys.ACCESSOR.getSongPaymentMethodKey());
            removePref(context, PreferenceKeys.ACCESSOR.getPackageStatusKey());
        }

        // other names VoucherCodeActivity calls
        public final void remove(Context context, String key) { removePref(context, key); }
        /**
         * These aliases forward to removePref, setStringPref and setIntPref with identical null
         * checks; the subscription-date alias returns the karaoke expiry key.
         */
        public final void putString(Context context, String key, String value) { setStringPref(context, key, value); }
        public final void putInt(Context context, String key, int value) { setIntPref(context, key, value); }
        public final String getKaraokeSubscriptionDateKey() { return getKaraokeExpiryDateKey(); }

        /**
         * Edits the context's default SharedPreferences. apply updates the in-memory copy at once
         * and writes to disk in the background, so a read straight afterwards already sees the
         * removal.
         */
        public final void removePref(Context context, String key) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.remove(key);
            editor.apply();
        }

        /**
         * Returns defValue when the key is absent, and defValue must not be null. A value of
         * another type stored under this key makes SharedPreferences throw ClassCastException.
         */
        public final String getStringPref(Context context, String key, String defValue) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(defValue, "defValue");
            return PreferenceManager.getDefaultSharedPreferences(context).getString(key, defValue);
        }

        /**
         * Follows the same default and type rules as getStringPref, for booleans.
         */
        public final boolean getBooleanPref(Context context, String key, boolean defValue) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
        }

        // Falls back to a value stored as a string when the stored type is not an int.
        public final int getIntPref(Context context, String key, int defValue) {
            // Example: with the string "3" stored and defValue 0, getInt throws, "3" differs from
            // "0", and the string is parsed to 3. With nothing stored, getInt returns 0 directly.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                // getInt throws ClassCastException when the key holds a non-int value, which sends
                // the read into the string fallback.
                return prefs.getInt(key, defValue);
            } catch (Exception e) {
                // A key absent here would have been absent above too, so this path runs for a
                // stored non-int value. If that value is not a string either, getString throws and
                // the exception leaves the method.
                String value = prefs.getString(key, String.valueOf(defValue));
                // A stored string equal to the default's text returns defValue without parsing.
                if (!Intrinsics.areEqual((Object) value, (Object) String.valueOf(defValue))) {
                    if (value == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // A non-numeric string such as "abc" throws NumberFormatException out to the
                    // caller.
                    defValue = Integer.parseInt(value);
                }
                return defValue;
            }
        }

        // Falls back to a value stored as a string when the stored type is not a long.
        public final long getLongPref(Context context, String key, long defValue) {
            // Example: a long stored as the string "1500" makes getLong throw, and the fallback
            // parses the string to 1500.
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            try {
                return prefs.getLong(key, defValue);
            } catch (Exception e) {
                // The fallback compares against "-1", not against defValue. A stored "-1" returns
                // defValue unchanged, and any other string is parsed.
                String value = prefs.getString(key, String.valueOf(-1));
                if (!Intrinsics.areEqual((Object) value, (Object) String.valueOf(-1))) {
                    if (value == null) {
                        Intrinsics.throwNpe();
                        throw null;
                    }
                    // Non-numeric text throws NumberFormatException out to the caller.
                    defValue = Long.parseLong(value);
                }
                return defValue;
            }
        }

        /**
         * Stores a real int, so later getIntPref calls succeed on the first lookup. A key that
         * held a string before is overwritten with the int type.
         */
        public final void setIntPref(Context context, String key, int value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putInt(key, value);
            editor.apply();
        }

        /**
         * This is the long counterpart; getLongPref reads it back without needing the string
         * fallback.
         */
        public final void setLongPref(Context context, String key, long value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putLong(key, value);
            editor.apply();
        }

        /**
         * value must not be null; a null throws in the check before anything is written.
         */
        public final void setStringPref(Context context, String key, String value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            Intrinsics.checkParameterIsNotNull(value, "value");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putString(key, value);
            editor.apply();
        }

        /**
         * Booleans stored here are read back by getBooleanPref or getBoolean. Reading them with
         * getIntPref fails in both the int lookup and the string lookup.
         */
        public final void setBooleanPref(Context context, String key, boolean value) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(key, "key");
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.putBoolean(key, value);
            editor.apply();
        }
    }

    /**
     * The static getters below return the same strings as the accessor's getters of the same
     * names, for callers that use the class directly.
     */
    public static final String getAudioAdsKey() {
        return audioAdsKey;
    }

    public static final String getAuthKey() {
        return authKey;
    }

    public static final String getDownloadQualityKey() {
        return downloadQualityKey;
    }

    public static final String getEmailKey() {
        return emailKey;
    }

    public static final String getFcmTokenKey() {
        return fcmTokenKey;
    }

    public static final String getFirstNameKey() {
        return firstNameKey;
    }

    public static final String getGooglePayTokenKey() {
        return googlePayTokenKey;
    }

    public static final String getHomeDetailsKey() {
        return homeDetailsKey;
    }

    public static final String getKaraokeCountKey() {
        return karaokeCountKey;
    }

    public static final String getKaraokeDownloadCountKey() {
        return karaokeDownloadCountKey;
    }

    public static final String getKaraokePreviewDurationKey() {
        return karaokePreviewDurationKey;
    }

    public static final String getKaraokeDownloadQualityKey() {
        return karaokeDownloadQualityKey;
    }

    public static final String getRadioDetailsKey() {
        return radioDetailsKey;
    }

    public static final String getRepeatStatusKey() {
        return repeatStatusKey;
    }

    public static final String getShuffleStatusKey() {
        return shuffleStatusKey;
    }

    public static final String getKaraokeExpiryDateKey() {
        return karaokeExpiryDateKey;
    }

    public static final String getKaraokePlaybackQualityKey() {
        return karaokePlaybackQualityKey;
    }

    public static final String getKeyHashKey() {
        return keyHashKey;
    }

    public static final String getLastNameKey() {
        return lastNameKey;
    }

    public static final String getLoginTypeKey() {
        return loginTypeKey;
    }

    public static final String getMoviePlaybackQualityKey() {
        return moviePlaybackQualityKey;
    }

    public static final String getPackageDetailKaraokeKey() {
        return packageDetailKaraokeKey;
    }

    public static final String getPackageDetailSongKey() {
        return packageDetailSongKey;
    }

    public static final String getPackageRecurringKey() {
        return packageRecurringKey;
    }

    public static final String getPackageStatusKey() {
        return packageStatusKey;
    }

    public static final String getPlaybackQualityKey() {
        return playbackQualityKey;
    }

    public static final String getPushNotificationStatusKey() {
        return pushNotificationStatusKey;
    }

    public static final String getSleepTimerPositionKey() {
        return sleepTimerPositionKey;
    }

    public static final String getSleepTimerTimeKey() {
        return sleepTimerTimeKey;
    }

    public static final String getSongDownloadCountKey() {
        return songDownloadCountKey;
    }

    public static final String getSongPaymentMethodKey() {
        return songPaymentMethodKey;
    }

    public static final String getSongSubscriptionMethodKey() {
        return songSubscriptionMethodKey;
    }

    public static final String getSubscriptionDateKey() {
        return subscriptionDateKey;
    }

    public static final String getSubscriptionStatusKey() {
        return subscriptionStatusKey;
    }

    public static final String getUserDetailsKey() {
        return userDetailsKey;
    }

    public static final String getUserIdKey() {
        return userIdKey;
    }

    public static final String getUserMobileNumberKey() {
        return userMobileNumberKey;
    }

    public static final String getUserMobileNumberNtcKey() {
        return userMobileNumberNtcKey;
    }

    public static final String getVersionUpgradeLockKey() {
        return versionUpgradeLockKey;
    }
}
