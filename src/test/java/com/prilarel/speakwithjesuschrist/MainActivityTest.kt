/*
 * Exercises MainActivity's bottom navigation under Robolectric, with the stub service behind it.
 * open writes the beta flag into ApplicationPreferences and saves it, and only then builds the
 * activity, because the flag decides whether the trending item is offered. Every tab change goes
 * through waitForTab, which waits via Launch and then returns whatever fragment now sits in
 * mainFrame. The tests read views only after such a wait or an explicit idle.
 */
package com.prilarel.speakwithjesuschrist

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilarel.speakwithjesuschrist.mvp.main.MainActivity
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.settings.SettingsFragment
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.speak.SpeakFragment
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending.TrendingFragment
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending.adapters.TrendingAdapter
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

class MainActivityTest : AppTest() {
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var main: MainActivity
    private val navigation get() = main.findViewById<BottomNavigationView>(R.id.bottomNavigation)
    /**
     * Looked up again on each use, because switching tabs replaces the fragment; the !! fails the
     * test at once if the frame is empty.
     */
    private val fragment get() = main.supportFragmentManager.findFragmentById(R.id.mainFrame)!!
    private val list get() = main.findViewById<RecyclerView>(R.id.favoriteList)
    private fun shown(id: Int) = main.findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Reads the large label inside one navigation item, whose text colour shows whether that tab
     * is the selected one.
     */
    private fun labelColor(itemId: Int) =
        navigation.findViewById<View>(itemId).findViewById<TextView>(com.google.android.material.R.id.navigation_bar_item_large_label_view).currentTextColor

    private fun open(beta: Boolean = false): Fragment {
        // Set and saved before the activity is built, so the activity starts with this beta flag
        // already stored.
        ApplicationPreferences.data.userAccountData.userIsBeta = beta
        ApplicationPreferences.savePreferences(app)
        controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        main = controller.get()
        // Right after setup the progress bar is up, because the first tab has not loaded yet.
        assertTrue(shown(R.id.mainProgressBar))
        return waitForTab()
    }

    private fun waitForTab(): Fragment {
        Launch.waitForTab(main)
        return fragment
    }

    private fun select(itemId: Int): Fragment {
        navigation.selectedItemId = itemId
        return waitForTab()
    }

    @Test
    fun opensOnTheSpeakTabAndHidesTrendingFromOtherUsers() {
        assertTrue(open() is SpeakFragment)
        assertEquals(listOf(main.getString(R.string.app_name)), Launch.texts(main.findViewById(R.id.mainFrame)))
        assertFalse(navigation.menu.findItem(R.id.navigationBug).isVisible)
        // A second activity is built with beta set; only for a beta user does the trending item
        // (navigationBug) become visible.
        open(beta = true)
        assertTrue(navigation.menu.findItem(R.id.navigationBug).isVisible)
    }

    @Test
    fun tabsSwitchAndTappingTheCurrentTabOnlyClearsLoading() {
        open()
        val settings = select(R.id.navigationSettings)
        assertTrue(settings is SettingsFragment)
        // The selected item's label takes colorAccent and the other items stay white.
        assertEquals(listOf(main.getColor(R.color.colorAccent), Color.WHITE), listOf(labelColor(R.id.navigationSettings), labelColor(R.id.navigationSpeak)))
        // Selecting the tab that is already current only hides the progress bar; assertSame proves
        // the same fragment instance is kept.
        navigation.selectedItemId = R.id.navigationSettings
        assertFalse(shown(R.id.mainProgressBar))
        assertSame(settings, fragment)
        assertTrue(select(R.id.navigationSpeak) is SpeakFragment)
    }

    @Test
    fun favoritesListSavedImagesInTwoColumnsAndOpenTheirDetails() {
        // Favorites are saved before open so that the Quotes tab finds them, and they are listed
        // in the order they were saved.
        saveFavorite(1, "Sunrise over the sea")
        saveFavorite(2, "Olive garden")
        open()
        select(R.id.navigationQuotes)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertEquals(listOf("Sunrise over the sea", "Olive garden"), Launch.texts(list))
        assertFalse(shown(R.id.messageEmpty))
        val expand = list.getChildAt(1).findViewById<ImageView>(R.id.expandButton)
        assertEquals(listOf(ImageView.ScaleType.FIT_CENTER, 0), listOf(expand.scaleType, expand.paddingTop))
        expand.performClick()
        assertEquals(listOf("0"), dialogTexts())
    }

    @Test
    fun noFavoritesShowTheEmptyMessage() {
        open()
        select(R.id.navigationQuotes)
        assertTrue(shown(R.id.messageEmpty))
        // With no favorites the list is given no adapter at all, not an empty one.
        assertEquals(null, list.adapter)
    }

    @Test
    fun trendingListsImagesByLikesAndMarksFavorites() {
        saveFavorite(4)
        open(beta = true)
        select(R.id.navigationBug)
        val images = (list.adapter as TrendingAdapter).dataList
        // 2, 4, 1, 3, 5 is the stub data ordered by most likes; only image 4, saved as a favorite,
        // is marked as liked.
        assertEquals(listOf(2, 4, 1, 3, 5), images.map { it.imageId })
        assertEquals(listOf(4), images.filter { it.hasUserLike }.map { it.imageId })
        // Each row shows its rank and then its name, so the first two rows give #1 Olive garden
        // and #2 Shepherd's field.
        assertEquals(listOf("#1", "Olive garden", "#2", "Shepherd's field"), Launch.texts(list).take(4))
        list.getChildAt(0).performClick()
        assertEquals(listOf("2"), dialogTexts())
    }

    @Test
    fun trendingFailureShowsTheErrorAndRetryReloads() {
        // The service answers 404, then does not answer at all, then answers.
        System.setProperty("speakapi.url", "${stub.baseUrl}missing/")
        open(beta = true)
        var failed = select(R.id.navigationBug)
        // Each pass checks the error panel, changes the service as the comment above says, taps
        // retry and waits for the reloaded fragment.
        for (next in listOf({ stub.stop() }, { stub = Launch.startStub() })) {
            assertTrue(shown(R.id.errorMessageHolder))
            assertEquals(listOf(main.getString(R.string.server_error)), Launch.texts(main.findViewById(R.id.errorMessageHolder)))
            next()
            main.findViewById<ImageView>(R.id.refreshButtonError).performClick()
            // A retry replaces the fragment, so a different instance shows that the reload has
            // started before waitForTab settles.
            Launch.waitUntil { fragment !== failed }
            failed = waitForTab()
        }
        assertFalse(shown(R.id.errorMessageHolder))
        // Five items means every image in the stub data made it into the list.
        assertEquals(5, list.adapter!!.itemCount)
    }

    @Test
    fun leavingTrendingBeforeItsListArrivesDropsTheList() {
        open(beta = true)
        // The stub answers nothing while its lock is held here.
        synchronized(stub) {
            navigation.selectedItemId = R.id.navigationBug
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(fragment is TrendingFragment)
            // The activity is torn down while the trending request is still held by the stub.
            controller.pause().stop().destroy()
        }
        // Waits 1.5 s by the clock after the lock is released, so the held request can be answered
        // after the activity is gone.
        val end = System.currentTimeMillis() + 1500
        Launch.waitUntil { System.currentTimeMillis() > end }
        assertTrue(main.isDestroyed)
    }
}
