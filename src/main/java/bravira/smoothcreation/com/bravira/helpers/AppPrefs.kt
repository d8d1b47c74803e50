/*
 * Forwards its key getters and accessor functions to one AppPrefsStore instance, a
 * PreferenceKeys.PreferenceAccessor subclass, apart from two key constants defined here. The store
 * is exposed both as store and as Companion, so Java callers can reach it as if it were a
 * companion object. The JvmStatic wrappers often come as two names for the same store call.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.content.Context

/** The app's preferences under a shorter name: the same store and keys as PreferenceKeys.ACCESSOR. */
object AppPrefs {
    open class AppPrefsStore : PreferenceKeys.PreferenceAccessor()

    @JvmField val store = AppPrefsStore()
    @JvmField val Companion = store

    val fcmTokenKey: String get() = store.fcmTokenKey
    val purchaseTokenKey: String get() = store.googlePayTokenKey
    val moviePlaybackQualityKey: String get() = store.moviePlaybackQualityKey
    val karaokePlaybackQualityKey: String get() = store.karaokePlaybackQualityKey
    val karaokePreviewDurationKey: String get() = store.karaokePreviewDurationKey
    /**
     * These keys are literals defined here rather than read from the store, so they must not clash
     * with the store's own key names.
     */
    const val playerModeKey = "player_mode"
    const val playbackStateKey = "playback_state"

    @JvmStatic fun getSleepTimerPositionKey(): String = store.sleepTimerPositionKey
    @JvmStatic fun getIntPref(context: Context, key: String, defValue: Int) = store.getIntPref(context, key, defValue)
    @JvmStatic fun getInt(context: Context, key: String, defValue: Int) = store.getIntPref(context, key, defValue)
    @JvmStatic fun setIntPref(context: Context, key: String, value: Int) = store.setIntPref(context, key, value)
    @JvmStatic fun saveInt(context: Context, key: String, value: Int) = store.setIntPref(context, key, value)
    @JvmStatic fun saveString(context: Context, key: String, value: String) = store.setStringPref(context, key, value)
    @JvmStatic fun remove(context: Context, key: String) = store.removePref(context, key)
}
