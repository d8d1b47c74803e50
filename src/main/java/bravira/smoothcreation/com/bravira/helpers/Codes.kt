/*
 * Four static getters that forward to AppConstants.IntentKeys for the download row's type and its
 * downloading, completed and failed status strings.
 */
package bravira.smoothcreation.com.bravira.helpers

/** Download row type and statuses; the values are AppConstants.IntentKeys'. */
object Codes {
    object Actions {
        @JvmStatic fun getSongType(): String = AppConstants.IntentKeys.getSongType()
        @JvmStatic fun getStatusDownloading(): String = AppConstants.IntentKeys.getDownloadingStatus()
        @JvmStatic fun getStatusCompleted(): String = AppConstants.IntentKeys.getDownloadedStatus()
        @JvmStatic fun getStatusFailed(): String = AppConstants.IntentKeys.getFailedStatus()
    }
}
