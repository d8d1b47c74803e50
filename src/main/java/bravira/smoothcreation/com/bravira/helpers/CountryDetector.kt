package bravira.smoothcreation.com.bravira.helpers

import android.app.Activity

/** LocationHelper's country lookup with the permission answer handed back by the activity. */
class CountryDetector(activity: Activity, listener: OnCountryDetectedListener) {
    interface OnCountryDetectedListener : LocationHelper.LocationResultListener

    private val helper = LocationHelper(activity, listener)

    fun detectCountry() = helper.detectCountry()

    /** As DashboardActivity does: granted searches the location, denied reports "NP". */
    fun onPermissionResult(granted: Boolean) = helper.detectCountryIfEnabled(granted)

    companion object {
        @JvmStatic fun permissionRequestCode(): Int = LocationHelper.REQUEST_CODE
    }
}
