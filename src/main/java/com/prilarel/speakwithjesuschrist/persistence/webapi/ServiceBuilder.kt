package com.prilarel.speakwithjesuschrist.persistence.webapi

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

// Helper class to build a Retrofit service
// Pass in the Context, and the WebApi interface you
//    need to consume
// Get back the instance of that WebApi interface,
//    which you can use to consume web service using Retrofit
class ServiceBuilder(var context: Context) {

    /**
     * The base URL must end with a slash for Retrofit, and relative paths like "bot/answer"
     * resolve under it.
     */
    private var apiUrl = baseUrl
    /**
     * Connect and read each wait up to 60 seconds, and the interceptor runs before every request
     * is sent.
     */
    private val okHttp = OkHttpClient.Builder().
            readTimeout(60, TimeUnit.SECONDS).
            connectTimeout(60, TimeUnit.SECONDS).
            addInterceptor(NetworkConnectionInterceptor(context))
    // You may replace Gson with other library
    var gson = GsonBuilder().create()

    // Retrofit builder (you can add more converters here as well)
    private val builder = Retrofit
        .Builder()
        .baseUrl(apiUrl)
        .addConverterFactory(GsonConverterFactory.create(gson))   // using Gson library
        .client(okHttp.build())

    private val retrofit = builder.build()

    // Public function to build requested service
    fun <T> buildService(serviceType: Class<T>): T {
        return retrofit.create(serviceType)
    }

    companion object {
        /**
         * The web service's base URL; the system property speakapi.url points it elsewhere, such as
         * at a local stub.
         */
        val baseUrl: String
            get() = System.getProperty("speakapi.url", "https://speakapi.example/speak_jesus/")
    }
}
