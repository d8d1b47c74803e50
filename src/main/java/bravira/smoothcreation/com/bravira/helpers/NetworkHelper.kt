/*
 * Stateless network helpers: a connectivity check, reading one string from a JSON response by the
 * first matching key, and building a Retrofit client that uses Gson and 25-second timeouts.
 */
package bravira.smoothcreation.com.bravira.helpers

import android.content.Context
import android.net.ConnectivityManager
import com.google.gson.JsonObject
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

internal object NetworkHelper {
    @JvmField val instance = this // Java callers use NetworkHelper.instance / .Companion
    @JvmField val Companion = this
    fun isNetworkAvailable(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = cm.activeNetworkInfo
        // Returns false when there is no active network, and otherwise whether that network
        // reports a connection.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    /**
     * Keys are tried in array order, and the first one present returns the first element of its
     * array. A present key with an empty array throws, and no matching key gives "".
     */
    fun extractFirstString(response: JsonObject, data: Array<String>): String {
        for(key in data){
            if(response.has(key))
                return response.getAsJsonArray(key).get(0).asString
        }

        return ""
    }
    /**
     * Retrofit requires clientUrl to end with "/", or building fails.
     */
    fun createRetrofit(clientUrl: String): Retrofit {
        // configured but not attached to the client
        val logging = HttpLoggingInterceptor()
        logging.level = HttpLoggingInterceptor.Level.BODY
        val httpClient = OkHttpClient().newBuilder()
        // Connect, read and write timeouts are each 25 seconds.
        httpClient.connectTimeout(25, TimeUnit.SECONDS)
        httpClient.readTimeout(25, TimeUnit.SECONDS)
        httpClient.writeTimeout(25, TimeUnit.SECONDS)
        return Retrofit.Builder()
            .baseUrl(clientUrl)
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient.build())
            .build()
    }
}
