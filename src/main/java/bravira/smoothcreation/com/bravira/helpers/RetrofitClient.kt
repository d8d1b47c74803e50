package bravira.smoothcreation.com.bravira.helpers

import retrofit2.Retrofit

/** Retrofit for a base URL, built by NetworkHelper. */
object RetrofitClient {
    fun getClient(baseUrl: String): Retrofit = NetworkHelper.createRetrofit(baseUrl)
}
