/*
 * Contracts between the splash screen, its presenter and its model: the view supplies Android
 * handles, the presenter relays them to the model and reacts to the login result.
 */
package com.prilarel.speakwithjesuschrist.mvp.splash

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager

interface ISplash {
    interface Model {
        fun checkUserLogin()
    }

    interface View {
        val context: Context
        val telephonyManager: TelephonyManager
        val activity: Activity
    }

    interface Presenter {
        val context: Context
        val telephonyManager: TelephonyManager
        fun onValidateUser(isValid: Boolean)
        fun launchNextActivity()
    }
}
