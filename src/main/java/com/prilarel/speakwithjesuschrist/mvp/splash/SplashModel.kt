package com.prilarel.speakwithjesuschrist.mvp.splash

import android.os.Handler

/**
 * Splash model that checks the user login and then lets the presenter launch the app
 */
class SplashModel(private var splashPresenter: ISplash.Presenter) : ISplash.Model {

    override fun checkUserLogin() {

        // Posts to the calling thread's looper, so call this on a looper thread. It reports a
        // valid user after 400 ms.
        Handler().postDelayed({

            splashPresenter.onValidateUser(true)

        }, 400)
    }
}
