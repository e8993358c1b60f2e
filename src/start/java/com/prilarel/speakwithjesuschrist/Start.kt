/*
 * Drives the app as a person would and prints each screen's texts to standard output. start opens
 * the splash, waits for it to finish, prints the account saved in preferences, then branches. chat
 * builds SpeakActivity from the intent the splash started and sends the message. main builds
 * MainActivity, switches tabs by title and lists the gallery cards. The stub is stopped in
 * finally, so a failed run does not leave it serving.
 */
package com.prilarel.speakwithjesuschrist

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prilarel.speakwithjesuschrist.customviews.TextViewFashionBold
import com.prilarel.speakwithjesuschrist.mvp.main.MainActivity
import com.prilarel.speakwithjesuschrist.mvp.speak.SpeakActivity
import com.prilarel.speakwithjesuschrist.mvp.splash.SplashActivity
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.yalantis.library.Koloda
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * The start command (see README): runs the app under Robolectric against the stub web service and
 * prints what its screens show. SplashActivity starts as the launcher does and opens the chat,
 * where -Dmessage=... is typed and sent; -Dscreen=main opens MainActivity after the splash, on the
 * tab that -Dtab=... names; -Ddevice=... is the device id (beta-device is a beta user).
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        // The device property sets the ANDROID_ID; it defaults to test-device.
        val stub = Launch.startStub(System.getProperty("device", "test-device"))
        try {
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            show("Splash", splash)
            Launch.waitUntil { splash.isFinishing }
            val user = ApplicationPreferences.data.userAccountData
            println("Signed in as user ${user.userAccountId} (${user.userAccountUUID}), beta: ${user.userIsBeta}")
            // The intent the splash started, from which chat builds the chat screen.
            val next = shadowOf(splash).nextStartedActivity
            if (System.getProperty("screen") == "main") main() else chat(next)
        } finally {
            stub.stop()
        }
    }

    private fun chat(intent: Intent) {
        val speak = Robolectric.buildActivity(SpeakActivity::class.java, intent).setup().get()
        show("Chat", speak)
        // Without -Dmessage, the run ends after the chat screen is printed.
        val message = System.getProperty("message") ?: return
        speak.findViewById<EditText>(R.id.messageEditText).setText(message)
        speak.findViewById<FloatingActionButton>(R.id.sendButton).performClick()
        val answer = speak.findViewById<TextViewFashionBold>(R.id.answerTextView)
        // The wait ends once the answer text is anything other than "...".
        Launch.waitUntil { answer.text.toString() != "..." }
        println("You: $message")
        println("Answer: ${answer.text}")
    }

    private fun main() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first tab must finish loading before anything is read or switched.
        Launch.waitForTab(main)
        val navigation = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val items = (0 until navigation.menu.size()).map { navigation.menu.getItem(it) }
        val tab = System.getProperty("tab")
        if (tab != null) {
            // The title is matched ignoring case, so -Dtab=settings finds a tab titled Settings. A
            // name that no tab has makes first throw NoSuchElementException. Setting
            // selectedItemId fires the listener MainActivity set, as a tap would.
            navigation.selectedItemId = items.first { it.title.toString().equals(tab, ignoreCase = true) }.itemId
            Launch.waitForTab(main)
        }
        // Hidden menu items are left out and the checked one is bracketed, e.g. "A, [B], C" while
        // B is open.
        println("Tabs: " + items.filter { it.isVisible }.joinToString { if (it.isChecked) "[${it.title}]" else "${it.title}" })
        show("Tab", main.findViewById(R.id.mainFrame))
        // Only a tab with the card deck has imagesHolder, so every other tab ends here; a deck
        // without an adapter also ends here.
        val adapter = main.findViewById<Koloda?>(R.id.imagesHolder)?.adapter ?: return
        for (i in 0 until adapter.count) {
            val card = adapter.getItem(i) as ImageData
            // Ad cards print only "ad". Image cards print name, likes and favorite status, e.g.
            // "Card 2: Dawn, 14 likes, favorite".
            println("Card ${i + 1}: " + if (card.showAd) "ad" else
                "${card.imageName}, ${card.likesNumber} likes" + if (card.hasUserLike) ", favorite" else "")
        }
    }

    /**
     * An activity is read through its window's decor view, so everything in the window is covered.
     */
    private fun show(title: String, activity: Activity) = show(title, activity.window.decorView)

    private fun show(title: String, view: View) = println("$title shows: " + Launch.texts(view).joinToString(" | "))
}
