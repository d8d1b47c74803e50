/*
 * Submits an Ncell payment consent for a package and turns the server's reply into either a
 * success callback or an error dialog plus a failure callback. The Retrofit client and
 * PackageService are built once at construction together with the stored auth header, so each
 * submitNcellConsent call reuses them. Results are decided by the code field inside the JSON body,
 * not by the HTTP status. The error dialog's positive button closes the hosting consent activity.
 */
package bravira.smoothcreation.com.bravira.webserivces

import android.content.Context
import com.google.gson.JsonObject
import bravira.smoothcreation.com.bravira.R
import bravira.smoothcreation.com.bravira.ResponseCallback
import bravira.smoothcreation.com.bravira.activity.MovieNcellConsentActivity
import bravira.smoothcreation.com.bravira.activity.NcellConsentActivity
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.DialogHelper
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

class NcellConsentService(
    private val context: Context,
    private val listener: ResponseCallback
){
    private val retrofit : Retrofit?
    private val packageService : DamiWebServices.PackageService?
    private val userToken: String?

    init {
        userToken = AppUtils.instance.getAuthHeader(context)
        retrofit = NetworkHelper.createRetrofit(AppConstants.IntentKeys.getBaseUrl())
        packageService = retrofit?.create(DamiWebServices.PackageService::class.java)

    }

    /**
     * Requires context to be a NcellConsentActivity or a MovieNcellConsentActivity; the first cast
     * is tried, and a ClassCastException moves on to the second.
     */
    private fun showErrorDialog(message : String){
        DialogHelper.showOptionalButtonsDialog(context, "Error", message, true, false, object : DialogHelper.DialogCallback {
            override fun onNegative() {
            }

            override fun onPositive() {
                // The service is used from either of the two consent screens
                try {
                    (context as NcellConsentActivity).finish()
                }catch(e : ClassCastException) {
                    (context as MovieNcellConsentActivity).finish()
                }
            }

        })
    }

    fun submitNcellConsent(mobileNo: String, packageId: Int, paymentMethod: String, isRecurring: Int, contentType: String = "") {

        // payment_method is always the literal NCELL, and content_type is added only when
        // non-empty, so the empty default sends four fields.
        val body = HashMap<String, Any>()
        body["mobile"] = mobileNo
        body["package_id"] = packageId
        body["is_recurring"] = isRecurring
        body["payment_method"] = "NCELL"
        if(contentType.isNotEmpty()){
            body["content_type"] = contentType
        }

        // If the service could not be created this is null, no request runs and the listener is
        // never called.
        val callback = packageService?.getNcellConsent(userToken, body)

        callback?.enqueue(object : Callback<JsonObject> {

            override fun onResponse(callback: Call<JsonObject>, response: Response<JsonObject>) {
                try {
                    // A missing body or code field throws here and lands in the catch below, which
                    // shows the generic error dialog. Code 200 calls onSuccess, while 401, 400 and
                    // 500 each call onFailure after their own dialog.
                    val code: Int = response.body()?.getAsJsonPrimitive("code")?.getAsInt()?:throw NullPointerException()
                    if(code == 200) {
                        listener.onSuccess(response.body()?: JsonObject())
                    } else if(code == 401){
                        DialogHelper.showSessionExpiredDialog(context)
                        listener.onFailure()
                    } else if(code == 400){
                        // A 400 reply without a message field also throws, and the catch shows the
                        // generic error dialog instead of the server text.
                        val message = response.body()?.getAsJsonPrimitive("message")?.getAsString()?:throw NullPointerException()
                        showErrorDialog(message)
                        listener.onFailure()
                    } else if(code == 500) {
                        showErrorDialog(context.getString(R.string.server_problem))
                        listener.onFailure()
                    } else {
                        showErrorDialog(context.getString(R.string.somethingwentwrong_message))
                        listener.onFailure()
                    }
                } catch (e: Exception) {
                    showErrorDialog(context.getString(R.string.somethingwentwrong_message))
                    listener.onFailure()
                }
            }

            // Transport failures get the same generic dialog and onFailure as unrecognised codes.
            override fun onFailure(callback: Call<JsonObject>, throwable: Throwable) {
                showErrorDialog(context.getString(R.string.somethingwentwrong_message))
                listener.onFailure()
            }

        })
    }
}
