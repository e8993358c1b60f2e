package com.prilarel.speakwithjesuschrist.mvp.splash

import android.provider.Settings

import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences
import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiHelper
import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiResponse
import com.prilarel.speakwithjesuschrist.persistence.webapi.useraccount.UserAccountLoginRequestData
import com.prilarel.speakwithjesuschrist.persistence.webapi.useraccount.UserAccountLoginResponse

/**
 * Splash model that checks the user login and then lets the presenter launch the app
 */
class SplashModel(private var splashPresenter: ISplash.Presenter) : ISplash.Model {

    override fun checkUserLogin() {

        // Signs in with the device id. The returned user data is kept in the preferences; when the
        // call fails the presenter is told too, so the splash still goes on.
        val requestData = UserAccountLoginRequestData()
        requestData.userAccountUUID = Settings.Secure.getString(splashPresenter.context.contentResolver,
            Settings.Secure.ANDROID_ID)
        WebApiHelper.consume(splashPresenter.context, requestData) { response: WebApiResponse? ->
            if (response is UserAccountLoginResponse) {
                ApplicationPreferences.data.userAccountData = response.userData
                ApplicationPreferences.savePreferences(splashPresenter.context)
            }
            splashPresenter.onValidateUser(response is UserAccountLoginResponse)
        }
    }
}
