/*
 * Gives Java callers static access to PreferenceKeys.ACCESSOR's string, int and remove calls and
 * its key names, under other names. The access token comes from AppUtils instead.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.content.Context

/** Subscription and token preferences under other names; the same store and keys as PreferenceKeys.ACCESSOR. */
object PreferenceHelper {
    private val P = PreferenceKeys.ACCESSOR

    @JvmStatic fun keyUserData(): String = P.userDetailsKey
    /**
     * The Subscription keys map to the song package entries, and the Package keys below map to the
     * karaoke ones.
     */
    @JvmStatic fun keySubscriptionExpiry(): String = P.subscriptionDateKey
    @JvmStatic fun keySubscriptionData(): String = P.packageDetailSongKey
    @JvmStatic fun keySubscriptionStatus(): String = P.packageStatusKey
    @JvmStatic fun keyRecurring(): String = P.packageRecurringKey
    @JvmStatic fun keyPackageExpiry(): String = P.karaokeExpiryDateKey
    @JvmStatic fun keyPackageData(): String = P.packageDetailKaraokeKey
    @JvmStatic fun keyClearedOnSubscription(): String = P.songPaymentMethodKey
    @JvmStatic fun keyAlsoClearedOnSubscription(): String = P.googlePayTokenKey

    /**
     * The return type is nullable, so callers must handle null even though a default is passed.
     */
    @JvmStatic fun getStringValue(context: Context, key: String, defValue: String): String? = P.getStringPref(context, key, defValue)
    @JvmStatic fun saveString(context: Context, key: String, value: String) = P.setStringPref(context, key, value)
    @JvmStatic fun saveInt(context: Context, key: String, value: Int) = P.setIntPref(context, key, value)
    @JvmStatic fun removeValue(context: Context, key: String) = P.removePref(context, key)
    /**
     * Reads through AppUtils.getAuthHeader, not the accessor above.
     */
    @JvmStatic fun getAccessToken(context: Context): String = AppUtils.getAuthHeader(context)
}
