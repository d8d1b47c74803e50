/*
 * Exposes AppUtils.Companion's network-type, logging and payment-token calls as static methods
 * that Java callers can use directly.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.content.Context

/** Short names for AppUtils.Companion's tools. */
object AppTools {
    @JvmField val instance: AppUtils.Companion = AppUtils.Companion
    @JvmStatic fun networkType(context: Context): Int = instance.getNetworkType(context)
    @JvmStatic fun logMessage(tag: String, message: String) = instance.log(tag, message)
    /**
     * Same call as logMessage.
     */
    @JvmStatic fun log(tag: String, message: String) = instance.log(tag, message)
    @JvmStatic fun getPurchaseToken(context: Context): String = instance.getPaymentToken(context)
}
