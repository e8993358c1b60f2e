/*
 * Drives the gallery tab end to end on MainActivity against the stub. The tests cover cards with
 * ads and favorites, swiping through the deck, likes that spend the hearts kept in preferences,
 * rewarded ads that refill them or not, refresh counting, server failures, recreation while
 * loading, and downloads through DownloadService.
 */
package com.prilarel.speakwithjesuschrist

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.os.Environment
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilarel.speakwithjesuschrist.mvp.main.MainActivity
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery.GalleryFragment
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery.GalleryPresenter
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.speak.SpeakFragment
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences
import com.prilarel.speakwithjesuschrist.persistence.download.DownloadService
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.yalantis.library.Koloda
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

class GalleryTest : AppTest() {
    private lateinit var main: MainActivity
    /**
     * Getters, so each read sees the current activity and its views.
     */
    private val fragment get() = main.supportFragmentManager.findFragmentById(R.id.mainFrame)!!
    private val deck get() = main.findViewById<Koloda>(R.id.imagesHolder)
    /**
     * The deck's first child; every test treats it as the top card.
     */
    private val card get() = deck.getChildAt(0)
    /**
     * Every card the adapter holds, ads included, in adapter order.
     */
    private val cards get() = deck.adapter!!.let { adapter -> (0 until adapter.count).map { adapter.getItem(it) as ImageData } }

    private fun openGallery(heartsUsed: Int = 0): Fragment {
        // Saved before the activity is built, so the screen starts with that many hearts already
        // used.
        ApplicationPreferences.data.heartIndex = heartsUsed
        ApplicationPreferences.savePreferences(app)
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        Launch.waitForTab(main)
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationGallery
        return waitForGallery()
    }

    private fun waitForGallery(): Fragment {
        // The fragment type shows that the tab switched; waitForTab then waits until the progress
        // bar is gone and the frame is shown.
        Launch.waitUntil { fragment is GalleryFragment }
        Launch.waitForTab(main)
        return fragment
    }

    private fun swipe(distance: Float) {
        val time = SystemClock.uptimeMillis()
        val x = deck.width / 2f
        // Sends down, move and up at one time stamp, 10 px from the top, moving from the deck's
        // middle by distance; a negative distance swipes left.
        for ((action, at) in listOf(MotionEvent.ACTION_DOWN to x, MotionEvent.ACTION_MOVE to x + distance / 2, MotionEvent.ACTION_UP to x + distance)) {
            deck.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at, 10f, 0))
        }
    }

    /** Swipes ad cards away; returns the image the top card shows. */
    private fun topImage(): ImageData {
        // Ad cards have no like button, so cards are swiped left until an image card is on top;
        // that image is then found by the name it shows.
        while (card.findViewById<View?>(R.id.likeButton) == null) swipe(-deck.width.toFloat())
        return cards.first { it.imageName == card.findViewById<TextView>(R.id.imageNameTextView).text.toString() }
    }

    private fun heart(number: Int) = shadowOf(main.findViewById<ImageView>(
        main.resources.getIdentifier("heartImageView$number", "id", main.packageName)).drawable).createdFromResId

    private fun like() = card.findViewById<ImageView>(R.id.likeButton).performClick()

    @Test
    fun galleryShowsTheImagesWithThreeAdsAndMarksFavorites() {
        // Saved before the gallery opens, so image 2 arrives marked as a favorite.
        saveFavorite(2)
        openGallery()
        assertEquals(3, cards.count { it.showAd })
        assertEquals(setOf(1, 2, 3, 4, 5), cards.filter { !it.showAd }.map { it.imageId }.toSet())
        assertEquals(listOf(2), cards.filter { it.hasUserLike }.map { it.imageId })
        val image = topImage()
        val expand = card.findViewById<ImageView>(R.id.expandImageButton)
        assertEquals(listOf(ImageView.ScaleType.FIT_CENTER, 0), listOf(expand.scaleType, expand.paddingTop))
        expand.performClick()
        assertEquals(listOf("${image.imageId}"), dialogTexts())
    }

    @Test
    fun swipesGoThroughTheDeckAndTheLastOneReloads() {
        val first = openGallery()
        val top = card
        swipe(deck.width.toFloat())
        assertFalse(top === card)
        // Swiping away the remaining cards empties the deck, which brings a new gallery fragment.
        repeat(cards.size - 1) { swipe(-deck.width.toFloat()) }
        Launch.waitUntil { fragment !== first }
        waitForGallery()
    }

    @Test
    fun likesUseHeartsSendSaveAndGrowAndALikeAgainIsPraised() {
        openGallery()
        val image = topImage()
        val likes = stub.likes(image.imageId)!!
        like()
        assertEquals(listOf(main.getString(R.string.you_can_give_more_hearts), main.getString(R.string.show_how_much)), toastTexts())
        // With no hearts used before, this like empties heart 1 and leaves heart 2 full.
        assertEquals(R.drawable.ic_heart_outlined, heart(1))
        assertEquals(R.drawable.ic_heart_app_filled, heart(2))
        // The stub's count and the card's text both rise by one, e.g. from 10 to 11.
        Launch.waitUntil { stub.likes(image.imageId) == likes + 1 && card.findViewById<TextView>(R.id.likesText).text.toString() == "${likes + 1}" }
        assertEquals(listOf(image.imageId to 1), favorites().map { it.imageId to it.likesCounter })
        assertEquals(main.resources.getDimension(R.dimen._29sdp).toInt(), card.findViewById<View>(R.id.likeButton).layoutParams.width)
        like()
        // A second like on the same image gets the praise toast.
        assertEquals(listOf(main.getString(R.string.great), main.getString(R.string.semm_like_this_babe)), toastTexts())
        Launch.waitUntil { favorites().single().likesCounter == 2 }
        ApplicationPreferences.loadPreferences(app)
        assertEquals(2, ApplicationPreferences.data.heartIndex)
        // Both likes were saved: two hearts are used and the double-like flag is set.
        assertTrue(ApplicationPreferences.data.gaveDoubleLike)
    }

    @Test
    fun withNoHeartsLeftAnAdThatDoesNotLoadRefillsThem() {
        openGallery(heartsUsed = 7)
        assertEquals(R.drawable.ic_heart_outlined, heart(7))
        val image = topImage()
        val likes = stub.likes(image.imageId)!!
        like()
        // A loading dialog stays up while the rewarded ad is requested.
        val loading = ShadowDialog.getLatestDialog()
        assertTrue(loading.isShowing)
        Launch.waitUntil { !loading.isShowing }
        assertEquals(R.drawable.ic_heart_outlined, heart(1))
        assertEquals(R.drawable.ic_heart_app_filled, heart(7))
        // With no ad filled, the hearts are refilled and this like uses one, so the index goes
        // from 7 to 0 to 1: heart 1 is outlined and heart 7 is full.
        assertEquals(1, GalleryPresenter.heartIndex)
        // The like still goes through: it is saved locally and counted by the stub.
        Launch.waitUntil { favorites().map { it.imageId } == listOf(image.imageId) && stub.likes(image.imageId) == likes + 1 }
    }

    @Test
    fun aSkippedAdRefillsNothing() {
        openGallery(heartsUsed = 7)
        topImage()
        // Set after the gallery opens, so only the ad for this like closes before its reward.
        RewardedAd.nextOutcome = RewardedAd.Outcome.CLOSED_EARLY
        like()
        Launch.waitUntil { !ShadowDialog.getLatestDialog().isShowing }
        assertEquals(listOf(main.getString(R.string.failed), main.getString(R.string.dont_skip_ad)), toastTexts())
        assertEquals(R.drawable.ic_heart_outlined, heart(1))
        // No refill and no like: the index stays at 7 and nothing is saved.
        assertEquals(7, GalleryPresenter.heartIndex)
        assertEquals(emptyList<Any>(), favorites())
    }

    @Test
    fun everyFifthRefreshAlsoAsksForARewardedAd() {
        val first = openGallery()
        GalleryFragment.refreshCounter = 4
        RewardedAd.nextOutcome = RewardedAd.Outcome.REWARDED
        main.findViewById<ImageView>(R.id.refreshButton).performClick()
        // The fifth press sets the counter back to 0.
        assertEquals(0, GalleryFragment.refreshCounter)
        // The test expects the queued REWARDED outcome to be used up, which brings NO_FILL back,
        // and expects the refresh to build a new fragment.
        Launch.waitUntil { fragment !== first && RewardedAd.nextOutcome == RewardedAd.Outcome.NO_FILL }
        waitForGallery()
    }

    @Test
    fun failureShowsTheErrorHolder() {
        // The service answers 404, then does not answer at all.
        for (fail in listOf({ System.setProperty("speakapi.url", "${stub.baseUrl}missing/") }, { stub.stop() })) {
            // The second round keeps the missing/ URL, but the stopped stub answers nothing at
            // all.
            fail()
            openGallery()
            assertEquals(View.GONE, main.findViewById<View>(R.id.cardsHolder).visibility)
            assertEquals(listOf(main.getString(R.string.server_error)), Launch.texts(main.findViewById(R.id.errorMessageHolder)))
        }
    }

    @Test
    fun turningTheScreenWhileTheCardsLoadOpensTheMainScreenAgain() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        Launch.waitForTab(main)
        // The stub answers nothing while its lock is held here.
        synchronized(stub) {
            main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.navigationGallery
            // Runs the tab switch, so the gallery is in place while its request waits on the lock.
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(fragment is GalleryFragment)
            main = controller.recreate().get()
        }
        val end = System.currentTimeMillis() + 1500
        // 1.5 s of real and looper time lets the released request and any delayed posts finish.
        Launch.waitUntil { System.currentTimeMillis() > end }
        Launch.waitForTab(main)
        // The recreated screen opens on the Speak tab, which onCreate selects.
        assertTrue(fragment is SpeakFragment)
    }

    @Test
    fun downloadStartsTheServiceThatSavesTheImageButNotWhileOneRuns() {
        val presenter = GalleryPresenter(openGallery() as GalleryFragment)
        val image = cards.first { !it.showAd }
        presenter.downloadImage(image)
        // Robolectric only records started services, so the service is built and given the
        // captured intent by hand.
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(DownloadService::class.java, intent).create().startCommand(0, 1)
        // The file lands in the folder named by the app name extra, under the URL's last segment,
        // id.png.
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "MindValley/${image.imageId}.png")
        Launch.waitUntil { file.length() > 0 }
        assertArrayEquals(byteArrayOf(0x89.toByte(), 'P'.code.toByte()), file.readBytes().copyOf(2))

        val running = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, DownloadService::class.java) }
        // Makes ActivityManager report DownloadService as running.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setServices(listOf(running))
        presenter.downloadImage(image)
        // The presenter answers with a toast instead of starting another download.
        assertEquals("Please wait. Files already downloading...", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(app).nextStartedService)
    }
}
