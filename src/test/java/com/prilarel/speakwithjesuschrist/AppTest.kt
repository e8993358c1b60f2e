/*
 * Base class for the Robolectric tests. @Before resets the app's static state and starts a stub
 * service; @After stops the service and fails the test if any thread crashed in between. The
 * helpers read the latest toast or dialog, and save or list favorites through
 * FavoriteImagesDbManager, using Launch.waitUntil to wait for their callbacks.
 */
package com.prilarel.speakwithjesuschrist

import android.app.Dialog
import com.google.android.gms.ads.rewarded.RewardedAd
import com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails.ImageDetailsDialog
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery.GalleryFragment
import com.prilarel.speakwithjesuschrist.mvp.speak.SpeakActivity
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferencesData
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.prilarel.speakwithjesuschrist.persistence.sqllite.FavoriteImagesDbManager
import com.prilarel.speakwithjesuschrist.persistence.sqllite.SqlLiteDatabaseManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer

/**
 * Each test starts as a fresh install against a running stub web service: the app's statics
 * outlive Robolectric's reset between tests, so they are set back here.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    protected lateinit var stub: StubServer
    /**
     * A getter, so each test reads the application Robolectric built for it.
     */
    protected val app get() = RuntimeEnvironment.getApplication()
    /** Exceptions that nothing caught, as in a coroutine: each would end the app on a device. */
    private val crashes = java.util.Collections.synchronizedList(ArrayList<Throwable>())

    @Before
    fun freshInstall() {
        // Clears the static INSTANCE through reflection, so no database object from an earlier
        // test's application carries over.
        SqlLiteDatabaseManager::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        ApplicationPreferences.data = ApplicationPreferencesData()
        SpeakActivity.messageCounter = 0
        ImageDetailsDialog.counter = 0
        GalleryFragment.refreshCounter = 0
        // Rewarded ads fail to fill unless a test picks another outcome.
        RewardedAd.nextOutcome = RewardedAd.Outcome.NO_FILL
        stub = Launch.startStub()
        // From here until stopStub, uncaught exceptions on any thread are recorded.
        Thread.setDefaultUncaughtExceptionHandler { _, crash -> crashes.add(crash) }
    }

    @After
    fun stopStub() {
        // The stub is stopped and the handler removed before the assertion, so both happen even
        // when the assertion fails. Comparing with an empty list makes a failure print the
        // crashes.
        stub.stop()
        Thread.setDefaultUncaughtExceptionHandler(null)
        assertEquals(emptyList<Throwable>(), crashes.toList())
    }

    /**
     * When no toast has been shown, this gives an empty list, since texts accepts null.
     */
    protected fun toastTexts() = Launch.texts(ShadowToast.getLatestToast()?.view)

    protected fun dialogTexts(dialog: Dialog? = ShadowDialog.getLatestDialog()) = Launch.texts(dialog?.window?.decorView)

    protected fun saveFavorite(imageId: Int, imageName: String = "Image $imageId") {
        var saved = false
        // The image URL points into the stub's images path; id 4 gives <base>images/4.png.
        val image = ImageData().apply { this.imageId = imageId; this.imageName = imageName; imageUrl = "${stub.baseUrl}images/$imageId.png" }
        FavoriteImagesDbManager.saveFavoriteImage(app, FavoriteImageData(image)) { saved = it }
        // A save that reports false never ends this wait, so the test fails with "timed out" after
        // 10 s.
        Launch.waitUntil { saved }
    }

    protected fun favorites(): List<FavoriteImageData> {
        var favorites: List<FavoriteImageData>? = null
        FavoriteImagesDbManager.getFavoriteImages(app) { favorites = it }
        Launch.waitUntil { favorites != null }
        return favorites!!
    }
}
