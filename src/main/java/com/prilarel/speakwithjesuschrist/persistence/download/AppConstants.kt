/*
 * Holds shared key strings and a connectivity check used before network work.
 */
package com.prilarel.speakwithjesuschrist.persistence.download

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo

/**
 * Strings that serves as keys to SharedPreferences or other uses.
 *
 * @constructor Create empty App constants
 */
open class AppConstants {
    companion object {
        const val APP_NAME = "app_name"
        val LOADING = "Loading"
        val LOADED = "Loaded"
        val URL = "url"

        /**
         * Returns true as soon as any network reports CONNECTED. It returns false when none does
         * or when the manager returns no list.
         */
        fun checkInternetConnection(context : Context): Boolean {
            var result = false
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.getAllNetworkInfo()
            if (networkInfo != null) {
                for (anInfo in networkInfo) {
                    if (anInfo.state == NetworkInfo.State.CONNECTED) {
                        result = true
                        break
                    }
                }
            }
            return result
        }

    }
}
