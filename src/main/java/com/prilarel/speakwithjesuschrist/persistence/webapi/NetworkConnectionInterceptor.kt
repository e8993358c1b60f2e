/*
 * Stops each outgoing OkHttp request before it is sent when the device reports no connected active
 * network, throwing NoConnectivityException instead; otherwise the request goes on unchanged down
 * the chain.
 */
package com.prilarel.speakwithjesuschrist.persistence.webapi

import android.content.Context
import android.net.ConnectivityManager
import okhttp3.Interceptor
import okhttp3.Response

// Interceptor that checks the network connection before sending a request
class NetworkConnectionInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        // Being an IOException, this surfaces in an enqueued Retrofit call's onFailure.
        if (!isConnected()) throw NoConnectivityException()
        val builder = chain.request().newBuilder()
        return chain.proceed(builder.build())
    }

    // Check if there's internet connection
    fun isConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        return networkInfo != null && networkInfo.isConnected
    }
}
