/*
 * Exposes AppUtils.Companion as a static field for Java callers.
 */
package bravira.smoothcreation.com.bravira.helpers

/** Logging through AppUtils.Companion.log. */
object LogHelper {
    @JvmField val companion: AppUtils.Companion = AppUtils.Companion
}
