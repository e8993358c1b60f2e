/*
 * Shared run-time helpers under Robolectric. startStub sets the device id and starts the stub
 * service. waitUntil drives the main looper while background threads run in real time. waitForTab
 * waits on MainActivity's progress bar and frame. texts gathers what the visible text views show.
 */
package com.prilarel.speakwithjesuschrist

import android.app.Activity
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import java.time.Duration

/**
 * What the start command and the tests share: the stub web service, waiting on the app as a user
 * would, and reading what a screen shows.
 */
object Launch {

    /**
     * Gives the Robolectric device the ANDROID_ID that every real device has (it has none), then
     * starts the stub web service and points the app at it.
     */
    fun startStub(deviceId: String = "test-device"): StubServer {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, deviceId)
        val stub = StubServer().start()
        System.setProperty("speakapi.url", stub.baseUrl)
        return stub
    }

    /** Runs the main looper, its clock going with real time, until the condition holds (10 s at most). */
    fun waitUntil(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition()) {
            // The condition is checked before the deadline, so a condition met in the last round
            // still passes; past 10 s, check throws IllegalStateException with "timed out".
            check(System.currentTimeMillis() < deadline) { "timed out" }
            // Sleeping lets IO threads and the stub make progress in real time. idleFor then moves
            // the looper clock on by the same 20 ms, so delayed posts come due as they would on a
            // device.
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
    }

    /** Waits until the main screen shows the tab it was loading, its progress bar gone. */
    fun waitForTab(main: Activity) = waitUntil {
        main.findViewById<View>(R.id.mainProgressBar).visibility == View.GONE &&
            main.findViewById<View>(R.id.mainFrame).visibility == View.VISIBLE
    }

    /** The texts of the visible text views in view, in layout order. */
    fun texts(view: View?): List<String> = when {
        // A hidden view hides everything under it, so its whole subtree is skipped. For example, a
        // visible layout holding "A", an empty text view and a GONE "B" gives ["A"].
        view == null || view.visibility != View.VISIBLE -> emptyList()
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        view is TextView && view.text.isNotEmpty() -> listOf(view.text.toString())
        else -> emptyList()
    }
}
