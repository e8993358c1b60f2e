/*
 * Drives the splash flow: creating the presenter also creates its model. launchNextActivity starts
 * the model's login check, and the model reports back through onValidateUser. Context and
 * telephony access are passed through from the view.
 */
package com.prilarel.speakwithjesuschrist.mvp.splash

import android.content.Context
import android.content.Intent
import android.telephony.TelephonyManager

import com.prilarel.speakwithjesuschrist.ads.AdsManager
import com.prilarel.speakwithjesuschrist.mvp.speak.SpeakActivity

/**
 * Splash presenter that asks the model and validates the user
 */
class SplashPresenter(private var splashActivity: ISplash.View) : ISplash.Presenter {

    private var splashModel: ISplash.Model = SplashModel(this)

    /**
     * Opens SpeakActivity and finishes the splash whatever isValid holds.
     */
    override fun onValidateUser(isValid: Boolean) {

        val intent = Intent(splashActivity.context, SpeakActivity::class.java)
        splashActivity.context.startActivity(intent)
        splashActivity.activity.finish()
    }

    override fun launchNextActivity() {

        AdsManager()

        splashModel.checkUserLogin()
    }

    override val context: Context
        get() = splashActivity.context

    override val telephonyManager: TelephonyManager
        get() = splashActivity.telephonyManager

}
