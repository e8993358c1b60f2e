package com.prilarel.speakwithjesuschrist

import com.prilarel.speakwithjesuschrist.mvp.speak.SpeakActivity
import com.prilarel.speakwithjesuschrist.mvp.splash.SplashActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SplashTest {
    private val stub = Launch.startStub()

    @After
    fun stopStub() = stub.stop()

    @Test
    fun splashSignsInAndOpensTheChat() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Launch.waitUntil { splash.isFinishing }
        assertEquals(SpeakActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
