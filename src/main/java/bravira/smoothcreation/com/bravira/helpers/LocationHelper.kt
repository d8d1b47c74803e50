/*
 * Works out a country code and delivers it through the LocationResultListener callback.
 * detectCountry tries the SIM country ISO first, then the network country ISO. Only when both are
 * null or blank does it fall back to the device location: ensureLocationPermission either shows a
 * permission dialog or calls startLocationSearch. startLocationSearch checks that GPS or network
 * location is on, asks for updates, reverse-geocodes the first fix into a country code and then
 * unregisters its listener, reporting "NP" when geocoding fails or finds nothing. A single
 * LoadingDialog is shown while a lookup runs and hidden once a result is reported or a dialog
 * takes over.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.util.Log
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import bravira.smoothcreation.com.bravira.Custom.LoadingDialog
import bravira.smoothcreation.com.bravira.activity.SubscriptionHelperActivity
import java.io.IOException
import java.util.Locale

/**
 * Keeps the activity for system services, dialogs and permission requests. Its entry points are
 * detectCountry and detectCountryIfEnabled, and results may arrive later from a location callback
 * rather than during the call.
 */
class LocationHelper(context: Activity,private val locationListener:LocationResultListener) {
    val response:String="response"

    private val activity: Activity = context

    /**
     * Shared by several methods, so every path that calls showLoading needs a matching hideLoading
     * further along.
     */
    private val loadingDialog: LoadingDialog = LoadingDialog(activity)

    companion object {
          // The activity's onRequestPermissionsResult must compare against this value to recognise
          // the answer; because it is a mutable companion var, a change affects every instance.
          var REQUEST_CODE = 888
    }
    /**
     * Toasts each fix and reports a text summary to onCountryDetected: the coordinates plus the
     * geocoded country name, not a bare code.
     */
    private inner class LocationUpdateListener : LocationListener {
        override fun onLocationChanged(loc: Location) {
            Log.e("locationtracker","location changed");
            Toast.makeText(
                activity, "Location changed: Lat: " + loc.latitude + " Lng: "
                        + loc.longitude, Toast.LENGTH_SHORT
            ).show()
            val longitude = "Longitude: " + loc.longitude
            val latitude = "Latitude: " + loc.latitude

            /*--------to get the country from coordinates ------------- */
            var cityName: String? =null
            val gcd = Geocoder(activity, Locale.getDefault())
            var addresses: List<Address>?=null
            try {
                // Asks for at most one address; an I/O failure leaves cityName null, so the
                // summary then ends in the text "null".
                addresses = gcd.getFromLocation(loc.latitude,
                    loc.longitude, 1)
                if (addresses!!.size > 0) {
                    System.out.println(addresses[0].locality)
                    cityName = addresses[0].countryName
                }

            } catch (e: IOException) {
                e.printStackTrace()
            }
            val s = longitude + "\n" + latitude +
                    "\n\nMy Current City is: "+cityName

            locationListener.onCountryDetected(s)
        }

        override fun onProviderDisabled(provider: String) {
            Log.e("locationtracker", "ondisabled-->$provider");
        }

        override fun onProviderEnabled(provider: String) {
            Log.e("locationtracker", "enabled-->$provider");
        }

        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {
            Log.e("locationtracker", "status changed-->$provider");
        }
    }

    /**
     * Returns the ISO code of the registered mobile network, which can be empty when there is no
     * network; any exception from the service lookup or the cast yields null.
     */
    private fun getNetworkCountry(context: Context): String? {
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val detectMessage = "detectNetworkCountry: " + manager.simCountryIso
            return manager.networkCountryIso
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Same as getNetworkCountry but reads the SIM's ISO code, which is empty when there is no SIM.
     */
    private fun getSimCountry(context: Context): String? {
        try {
            val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val detectMessage = "detectSIMCountry: " + manager.simCountryIso
            return manager.simCountryIso
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    /**
     * Both callbacks finish the activity, which must be a SubscriptionHelperActivity or the cast
     * throws ClassCastException. onPositive then shows a cancellation toast, and onNegative opens
     * the system location settings.
     */
    private fun showLocationDisabledDialog() {
        DialogHelper.showConfirmDialog(
            activity,
            "Location Service Disabled!",
            "Please enable location service to get retrieve you location for suitable package options.",
            "Cancel",
            "Open location settings",
            object : DialogHelper.DialogCallback {
                override fun onPositive() {
                    (activity as SubscriptionHelperActivity).finish()
                    Toast.makeText(
                        activity,
                        "User cancelled the payment process.",
                        Toast.LENGTH_LONG
                    ).show()
                }

                override fun onNegative() {
                    (activity as SubscriptionHelperActivity).finish()
                    val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    activity.startActivity(intent)
                }
            })
    }

    /**
     * The caller must already hold location permission; without it requestLocationUpdates throws
     * SecurityException.
     */
    @SuppressLint("MissingPermission")
    private fun startLocationSearch() {
        if (!isLocationProviderEnabled()) {
            loadingDialog.hideLoading()
            showLocationDisabledDialog()
            return
        }
        loadingDialog.showLoading()
        Log.e("locationtracker","Location search");
        val locationManager: LocationManager? = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Prefers the network provider and otherwise uses GPS; the check above means at least one
        // of the two is on.
        val provider = if (locationManager?.isProviderEnabled(LocationManager.NETWORK_PROVIDER) == true) LocationManager.NETWORK_PROVIDER else LocationManager.GPS_PROVIDER
        val locll = LocationUpdateListener()
        // A minimum time of 0 ms and a distance of 0 m let the first available fix fire right
        // away; the listener then removes itself, so only one result is reported per search.
        locationManager?.requestLocationUpdates(provider,
            0,
            0f,
            object : LocationListener {
                override fun onLocationChanged(loc: Location) {
                    loadingDialog.hideLoading()
                    Log.e("locationtracker","location changed");
                    val longitude = "Longitude: " + loc.longitude
                    val latitude = "Latitude: " + loc.latitude

                    /*--------to get the country code from coordinates ------------- */
                    var cityName: String? =null
                    val gcd = Geocoder(activity, Locale.getDefault())
                    var addresses: List<Address>?=null
                    try {
                        addresses = gcd.getFromLocation(
                            loc.latitude,
                            loc.longitude, 1
                        )
                        if (addresses!!.size > 0) {
                            System.out.println(addresses[0].locality)
                            // Example: an address in India gives "IN".
                            cityName = addresses[0].countryCode
                        }

                        val s = longitude + "\n" + latitude +
                                "\n\nMy Current City is: "+cityName
                        Log.e("locationtracker", "COUNTRY--$s")

                        // Reports "NP" when the geocoder returns an empty list.
                        locationListener.onCountryDetected(cityName?:"NP")
                    } catch (e: IOException) {
                        e.printStackTrace()
                        // Even on a geocoder I/O failure a result arrives, so the caller is not
                        // left waiting.
                        locationListener.onCountryDetected("NP")
                    }
                    try {
                        locationManager?.let {
                            // Here this is the anonymous listener, so only this search's updates
                            // are removed.
                            it.removeUpdates(this)
                        }

                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {

                }

                override fun onProviderEnabled(provider: String?) {

                }

                override fun onProviderDisabled(provider: String?) {

                }
            })
    }
    /**
     * Each provider is checked in its own try, so an exception from one does not hide the other;
     * returns true if either one is enabled.
     */
    private fun isLocationProviderEnabled(): Boolean {
        val lm = activity.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        var gps_enabled = false
        var network_enabled = false
        try {
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
        } catch (ex: Exception) {
        }

        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } catch (ex: Exception) {
        }

        if (gps_enabled || network_enabled) {
            return true
        }

        return false
    }
    /**
     * Both branches make the same request for ACCESS_FINE_LOCATION under REQUEST_CODE; the user's
     * answer goes to the activity, not back into this class.
     */
    private fun requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this.activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
        ) { // The user denied the request before; request it again.
            ActivityCompat.requestPermissions(
                this.activity,
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_CODE
            )
        } else { // Request the location permission directly.
            ActivityCompat.requestPermissions(
                this.activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                REQUEST_CODE
            )
        }
    }

    /**
     * Hides the loader first, because next comes either a dialog or startLocationSearch, and
     * startLocationSearch shows it again. The search starts if coarse or fine location is granted.
     * Only when both are missing does the dialog appear; its negative button does nothing, so no
     * result is reported on that path.
     */
    private fun ensureLocationPermission() {
        loadingDialog.hideLoading()
        if (ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
                if(ContextCompat.checkSelfPermission(activity,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
            ) {
            // Permission is not granted

            DialogHelper.showOptionalButtonsDialog(activity,"Location Permission Required.","In order to determine your location to provide you with suitable payment options.Please allow location permission.",true,false,object : DialogHelper.DialogCallback{
                override fun onPositive() {

                    requestLocationPermission()

                }

                override fun onNegative() {

                }

            })

            return
        }else{
                startLocationSearch()
            }
        }else {
                startLocationSearch()
            }


    }



    /**
     * Example: a SIM reporting "np" is passed on unchanged and the loader closes. With no SIM and
     * no network, both lookups return "", so control moves to the location fallback and the loader
     * stays up.
     */
    fun detectCountry() {


        loadingDialog.showLoading()


        var country=getSimCountry(activity)
        if (country==null || country.isNullOrBlank()) {
            country=getNetworkCountry(activity)
            if (country==null || country.isNullOrBlank()) {
                // fall back to the device location

                ensureLocationPermission()


                return
            } else {

                locationListener.onCountryDetected(country)

                loadingDialog.hideLoading()
            }
            } else {

            locationListener.onCountryDetected(country)

            loadingDialog.hideLoading()
            }


    }
    /**
     * Skips the telephony lookups and the permission check: true goes straight to location search,
     * and false reports the default "NP" at once.
     */
    fun detectCountryIfEnabled(autoLocation:Boolean)
    {
        if(autoLocation)
        {
            startLocationSearch()
        }
        else{
            locationListener.onCountryDetected("NP")
        }
    }

    /**
     * The single callback for every outcome; it receives either a country code or, from
     * LocationUpdateListener, a text summary.
     */
    interface LocationResultListener {
        fun onCountryDetected(country:String)
    }
}
