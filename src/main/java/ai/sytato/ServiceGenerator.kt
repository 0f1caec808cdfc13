/*
 * Builds the SytaToAPI client for the backend at endpoint (the apiEndPoint string, ending in a
 * slash). Answers are read with Gson, and every call returns a NetworkResponse through
 * NetworkResponseAdapterFactory. A token, when given, goes out on every request as a bearer
 * Authorization header; with null, requests carry no credentials (token and register calls).
 */
package ai.sytato

import ai.sytato.networking.NetworkResponseAdapterFactory

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ServiceGenerator(private val endpoint: String) {

    fun createService(token: String?): SytaToAPI {
        val client = OkHttpClient.Builder()
        if (token != null) {
            client.addInterceptor { chain ->
                chain.proceed(chain.request().newBuilder().header("Authorization", "Bearer $token").build())
            }
        }
        return Retrofit.Builder()
            .baseUrl(endpoint)
            .client(client.build())
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(SytaToAPI::class.java)
    }
}
