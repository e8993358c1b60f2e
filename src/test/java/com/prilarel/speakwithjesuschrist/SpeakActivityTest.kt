/*
 * Sends chat messages through SpeakActivity's field and send button, then checks the answer view
 * against the stub's bot, whose reply quotes the message it was sent. answerAfter also checks the
 * state in between: the answer shows "..." and the field is disabled until a reply replaces it.
 * The static SpeakActivity.messageCounter and RewardedAd.nextOutcome carry state from test code
 * into the rewarded-ad step of the chat.
 */
package com.prilarel.speakwithjesuschrist

import android.content.Context
import android.net.ConnectivityManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.prilarel.speakwithjesuschrist.mvp.speak.SpeakActivity
import com.prilarel.speakwithjesuschrist.persistence.webapi.bot.AnswerRequestData
import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiHelper
import com.prilarel.speakwithjesuschrist.persistence.webapi.commons.WebApiResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

class SpeakActivityTest : AppTest() {
    private val speak by lazy { Robolectric.buildActivity(SpeakActivity::class.java).setup().get() }
    private val field get() = speak.findViewById<EditText>(R.id.messageEditText)
    private val answer get() = speak.findViewById<TextView>(R.id.answerTextView)

    private fun send(message: String) {
        field.setText(message)
        speak.findViewById<FloatingActionButton>(R.id.sendButton).performClick()
    }

    private fun answerAfter(message: String): String {
        send(message)
        assertEquals("...", answer.text.toString())
        assertFalse(field.isEnabled)
        Launch.waitUntil { answer.text.toString() != "..." }
        assertTrue(field.isEnabled)
        return answer.text.toString()
    }

    @Test
    fun sentMessageIsAnsweredFromIt() {
        val reply = answerAfter("  Where can I find hope?  ")
        // The stub quotes the message word for word, so this quote proves the surrounding spaces
        // were trimmed before sending; the field is also cleared afterwards.
        assertTrue(reply, reply.contains("\"Where can I find hope?\""))
        assertEquals("", field.text.toString())
        // The stub also names the longest word in lowercase, so "Teach me patience" gives
        // "patience".
        assertTrue(answerAfter("Teach me patience").contains("patience"))
    }

    @Test
    fun blankMessageShowsAToastAndSendsNothing() {
        send("   ")
        assertEquals(listOf(speak.getString(R.string.please_write_something)), toastTexts())
        assertEquals("", answer.text.toString())
        // Nothing was sent, so the counter stays at 0.
        assertEquals(0, SpeakActivity.messageCounter)
    }

    @Test
    fun failuresShowTheirErrorText() {
        // With the stub stopped the request cannot connect, and the answer view shows
        // server_error.
        stub.stop()
        assertEquals(speak.getString(R.string.server_error), answerAfter("Are you there?"))
        val reports = ArrayList<String>()
        // Calls WebApiHelper directly to check that it hands its callback a response whose error
        // description is that same server_error text.
        WebApiHelper.consume(speak, AnswerRequestData("test-device", "Are you there?")) { response: WebApiResponse? ->
            reports.add(response!!.webApiErrorData.errorDescription)
        }
        Launch.waitUntil { reports.isNotEmpty() }
        assertEquals(listOf(speak.getString(R.string.server_error)), reports)
        val connectivity = speak.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the answer becomes no_internet_conection, which is kept apart
        // from server_error.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals(speak.getString(R.string.no_internet_conection), answerAfter("Are you there?"))
    }

    @Test
    fun deleteClearsTheFieldAndMoreOpensAbout() {
        field.setText("draft")
        speak.findViewById<ImageView>(R.id.deleteButton).performClick()
        assertEquals("", field.text.toString())
        speak.findViewById<ImageView>(R.id.moreButton).performClick()
        assertEquals(listOf(speak.getString(R.string.about)), dialogTexts())
    }

    @Test
    fun tenthMessageAsksForARewardedAdAndTheChatGoesOn() {
        // At 9 the next send is the tenth message; REWARDED makes the stub ad load and grant the
        // reward.
        SpeakActivity.messageCounter = 9
        RewardedAd.nextOutcome = RewardedAd.Outcome.REWARDED
        assertTrue(answerAfter("One more word").contains("One more word"))
        assertEquals(0, SpeakActivity.messageCounter)
        // The stub resets nextOutcome to NO_FILL whenever an ad is requested, so this proves an ad
        // was actually requested.
        assertEquals(RewardedAd.Outcome.NO_FILL, RewardedAd.nextOutcome)
    }
}
