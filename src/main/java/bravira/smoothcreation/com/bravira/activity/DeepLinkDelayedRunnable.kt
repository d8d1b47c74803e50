/*
 * Opens a deep link later through the dashboard's shared handler, read at run time.
 */
package bravira.smoothcreation.com.bravira.activity

internal class DeepLinkDelayedRunnable(
        private val deepLinkUrl: String): Runnable {

    override fun run() {

            DashboardActivity.deepLinkHelper?.openDeepLink(deepLinkUrl)

    }
}
