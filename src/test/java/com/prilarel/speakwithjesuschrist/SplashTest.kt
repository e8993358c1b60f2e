/*
 * Starts SplashActivity and waits until it finishes, having launched SpeakActivity. It then checks
 * what sign-in against the stub left in ApplicationPreferences. Resetting the data and loading it
 * again proves the account was written to storage and not only held in memory.
 */
package com.prilarel.speakwithjesuschrist

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import com.prilarel.speakwithjesuschrist.common.Tools
import com.prilarel.speakwithjesuschrist.mvp.main.MainActivity
import com.prilarel.speakwithjesuschrist.mvp.speak.SpeakActivity
import com.prilarel.speakwithjesuschrist.mvp.splash.SplashActivity
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferencesData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SplashTest : AppTest() {

    private fun startSplash(): SplashActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Launch.waitUntil { splash.isFinishing }
        assertEquals(SpeakActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        return splash
    }

    @Test
    fun splashSignsInKeepsTheUserAndOpensTheChat() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val entries = app.packageManager.queryIntentActivities(launcher, 0).map { it.activityInfo.name }
        // Both the splash and the main activity are declared as launcher entries.
        assertEquals(setOf(SplashActivity::class.java.name, MainActivity::class.java.name), entries.toSet())
        startSplash()
        ApplicationPreferences.data = ApplicationPreferencesData()
        ApplicationPreferences.loadPreferences(app)
        assertEquals("test-device", ApplicationPreferences.data.userAccountData.userAccountUUID)
        // The stub numbers accounts from 1 in sign-in order, so the first device to sign in gets
        // 1.
        assertEquals(1, ApplicationPreferences.data.userAccountData.userAccountId)
    }

    @Test
    fun splashGoesOnOnceWhenTheServiceIsDown() {
        stub.stop()
        val splash = startSplash()
        // Only one activity is started, and userAccountId stays -1 because no sign-in answer
        // arrived.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertEquals(-1, ApplicationPreferences.data.userAccountData.userAccountId)
    }

    @Test
    fun deniedPermissionShowsAnErrorAndGoesOn() {
        val splash = startSplash()
        // startSplash already took the first started activity off the queue, so the wait below
        // needs a second start after the denial.
        splash.onRequestPermissionsResult(Tools.REQUEST_RECORD_AUDIO, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(toastTexts().contains("You can't use the app if you choose No"))
        Launch.waitUntil { shadowOf(splash).peekNextStartedActivity() != null }
    }
}
