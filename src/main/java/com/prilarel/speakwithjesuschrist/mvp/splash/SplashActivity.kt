/*
 * Splash screen that colours the status bar, then asks its presenter to start the login check. The
 * presenter opens the next screen and closes this one. A permission answer for either handled
 * request code restarts the same flow, whether or not it was granted.
 */
package com.prilarel.speakwithjesuschrist.mvp.splash

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.telephony.TelephonyManager
import android.view.WindowManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.common.CustomLog
import com.prilarel.speakwithjesuschrist.common.CustomToastManager
import com.prilarel.speakwithjesuschrist.common.Tools

/**
 * Builds up splash to initialize app.
 */
class SplashActivity : AppCompatActivity(), ISplash.View {

    /**
     * Built during construction, before onCreate. The presenter and its model read context and
     * activity through this view only later, when launchNextActivity runs.
     */
    private var splashPresenter: ISplash.Presenter = SplashPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        this.setSystemBarPrimaryColor()
        // Starts the login check, which hands off to SpeakActivity and finishes this activity.
        splashPresenter.launchNextActivity()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        // Logs the request code, together with a line number taken from the current thread's stack
        // trace.
        CustomLog.print(this, "onRequestPermissionsResult requestCode  " + requestCode, Thread.currentThread().stackTrace[2].lineNumber)

        when (requestCode) {
            // Both request codes share one handling; any other code is ignored.
            Tools.READ_PHONE_STATE, Tools.REQUEST_RECORD_AUDIO -> {
                CustomLog.print(this, "onRequestPermissionsResult grantResults[0]   " + grantResults[0], Thread.currentThread().stackTrace[2].lineNumber)
                // A denial only adds an error toast. Both branches then call launchNextActivity,
                // so the app goes on either way.
                if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    CustomToastManager.toastIconError(this, "You can't use the app if you choose No")
                    splashPresenter.launchNextActivity()
                } else {
                    splashPresenter.launchNextActivity()
                }
            }
        }

    }

    /**
     * Looks up the telephony service on each read and casts it to TelephonyManager.
     */
    override val telephonyManager: TelephonyManager
        get() = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

    fun setSystemBarPrimaryColor() {
        // statusBarColor exists only from API 21. Clearing the translucent flag and setting the
        // bar-background flag let the window paint that colour.
        if (Build.VERSION.SDK_INT >= 21) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        }
    }

    override val context: Context
        get() = this

    override val activity: Activity
        get() = this

}
