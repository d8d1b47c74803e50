/*
 * Sends one fire-and-forget analytics request to the DamiWebServices.Log endpoints, starting it
 * from the constructor, so creating an instance is the whole call. The init block reads the auth
 * header and builds a Retrofit client from the base URL. It then picks one of four senders by the
 * type code, and any code other than the three constants goes to the custom ad log. Only the
 * movie-count and playback senders report back through ResultListener. The interstitial and ad
 * senders use callbacks that ignore both outcomes.
 */
package bravira.smoothcreation.com.bravira.webserivces

import android.content.Context
import com.google.gson.JsonObject
import bravira.smoothcreation.com.bravira.helpers.AppConstants
import bravira.smoothcreation.com.bravira.helpers.AppUtils
import bravira.smoothcreation.com.bravira.helpers.NetworkHelper
import java.util.HashMap
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

/**
 * The constructor parameters are copied into private fields before the request is chosen; listener
 * and payload default to null, and only the playback log reads payload.
 */
class AnalyticsLogger(contentId: Int, type : Int, context : Context, listener : ResultListener? = null, payload : Any? = null) {
    private val contentId : Int?
    private val listener : ResultListener?
    private val payload : Any?
    private val retrofit : Retrofit?
    private val userToken : String?


    init {
        this.contentId = contentId
        this.listener = listener
        this.payload = payload
        // The auth header is read once here and reused; every sender sends a null header as an
        // empty string.
        userToken = AppUtils.instance.getAuthHeader(context)
        retrofit = NetworkHelper.createRetrofit(AppConstants.IntentKeys.getBaseUrl())

        if(type == TYPE_INTERSTITIAL){
            sendCustomInterstitialLog()
        }
        else if(type == TYPE_MOVIE_COUNT){
            sendMovieCountLog()
        }
        else if(type == TYPE_PLAYBACK){
            sendMoviePlaybackLog()
        }
        else{
            sendCustomAdLog()
        }
    }

    private fun sendCustomInterstitialLog() {
        try {
            val logService = retrofit?.create(DamiWebServices.Log::class.java)
            val logAd = logService?.CustomInterstitialLog(userToken ?: "", contentId?:0)
            val logCallback = InterstitialLogCallback()
            logAd?.enqueue(logCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendCustomAdLog(){
        try {
            val logService = retrofit?.create(DamiWebServices.Log::class.java)
            val logAd = logService?.CustomAdLog(userToken ?: "", contentId?:0)
            val logCallback = AdLogCallback()
            logAd?.enqueue(logCallback)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendMovieCountLog(){
        try {
            val logService = retrofit?.create(DamiWebServices.Log::class.java)
            val logCount = logService?.LogMovieCount(userToken ?: "", contentId?:0,"android")
            // Any HTTP response, whatever its status, is reported as SUCCESS; only a failure
            // passed to Retrofit's onFailure gives FAILURE, and data is always null.
            logCount?.enqueue(object : Callback<JsonObject> {
                override fun onFailure(callback: Call<JsonObject>, throwable: Throwable) {
                    listener?.onResult(AppConstants.ResultStatus.FAILURE, null)
                }
                override fun onResponse(callback: Call<JsonObject>, response: Response<JsonObject>) {
                    listener?.onResult(AppConstants.ResultStatus.SUCCESS, null)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun sendMoviePlaybackLog(){
        try {
            // payload holds milliseconds; it is sent as whole seconds
            val position = ((payload as Int)/1000)
            val logService = retrofit?.create(DamiWebServices.Log::class.java)
            val logPlayBack = logService?.LogMoviePlayBack(userToken ?: "", contentId?:0, position,"android")
            logPlayBack?.enqueue(object : Callback<JsonObject> {
                override fun onFailure(callback: Call<JsonObject>, throwable: Throwable) {
                    listener?.onResult(AppConstants.ResultStatus.FAILURE, null)
                }
                override fun onResponse(callback: Call<JsonObject>, response: Response<JsonObject>) {
                    listener?.onResult(AppConstants.ResultStatus.SUCCESS, null)
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Empty callback: the interstitial and ad logs discard both success and failure, so callers
     * get no result.
     */
    class InterstitialLogCallback : Callback<JsonObject> {

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        }
    }


    class AdLogCallback : Callback<JsonObject> {

        override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {

        }

        override fun onFailure(call: Call<JsonObject>, t: Throwable) {

        }

    }

    interface ResultListener {
        fun onResult(status: AppConstants.ResultStatus, data: HashMap<String,Any>?)
    }

    /**
     * Only the count and playback codes are exposed; interstitial is reached by passing 1
     * directly, and any other value falls through to the custom ad log.
     */
    companion object {
        private const val TYPE_INTERSTITIAL = 1
        private const val TYPE_MOVIE_COUNT = 2
        private const val TYPE_PLAYBACK = 3

        fun getTypeMovieCount(): Int {
            return TYPE_MOVIE_COUNT
        }

        fun getTypePlayback(): Int {
            return TYPE_PLAYBACK
        }
    }

}
