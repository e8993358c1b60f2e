/*
 * Decides which tab fragment the main screen shows and blocks a new fragment load while one is
 * still in progress. onBottomClick maps a menu item to a fragment and tab index, asks the view to
 * show it and keeps fragmentIsLoading set; fragmentWasLoaded clears the flag after a short delay
 * and reveals the frame. Each fragment is built with this presenter as its argument. configureView
 * loads preferences, shows the bug tab only for beta users and opens the speak tab.
 * refreshFragment rebuilds the fragment for currentIndex after a given delay.
 */
package com.prilarel.speakwithjesuschrist.mvp.main

import android.app.Activity
import android.os.Handler
import android.view.MenuItem

import androidx.fragment.app.Fragment

import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites.FavoritesFragment
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery.GalleryFragment
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.settings.SettingsFragment
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.speak.SpeakFragment
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending.TrendingFragment
import com.prilarel.speakwithjesuschrist.persistence.ApplicationPreferences

/**
 * Tab indices are 0 favorites, 1 trending, 2 speak, 3 settings and 4 gallery. refreshFragment
 * relies on the same mapping.
 */
class MainPresenter(private var mainView: IMain.View): IMain.Presenter {
    /**
     * Index of the tab last chosen; it is updated even when the clicked item produced no fragment.
     */
    private var currentIndex = 0
    /**
     * True from the moment a fragment is requested until fragmentWasLoaded's delayed task runs;
     * while true, bottom clicks return at once.
     */
    private var fragmentIsLoading = false

    override fun onBottomClick(menuItem: MenuItem) {
        if (fragmentIsLoading) return
        fragmentIsLoading = true
        mainView.showProgressBar()
        var fragment: Fragment? = null
        // Starts at 0, the favorites index, so navigationQuotes leaves it unchanged, and so does
        // any unmatched item id.
        var indx = 0
        when(menuItem.itemId) {
            R.id.navigationBug -> {
                fragment = TrendingFragment(this)
                indx = 1
            }
            R.id.navigationSpeak -> {
                fragment = SpeakFragment(this)
                indx = 2
            }
            R.id.navigationSettings -> {
                fragment = SettingsFragment(this)
                indx = 3
            }
            R.id.navigationQuotes -> {
                fragment = FavoritesFragment(this)
            }
            R.id.navigationGallery -> {
                fragment = GalleryFragment(this)
                indx = 4
            }
        }
        // Example: on speak (2), tapping settings gives indx 3, so showFragment runs and the flag
        // stays set until fragmentWasLoaded; tapping speak again gives 2, equal to currentIndex,
        // so the bar is hidden and the flag cleared without replacing anything.
        if (fragment != null && currentIndex != indx) {
            mainView.showFragment(fragment, indx)
        } else if (currentIndex == indx) {
            mainView.hideProgressBar()
            fragmentIsLoading = false
        }
        currentIndex = indx
    }
    override fun fragmentWasLoaded() {
        // A Handler built without a looper uses the calling thread's looper, so this must be
        // called on a thread that has one, such as the main thread.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                mainView.hideProgressBar()
                mainView.showFrame()
                fragmentIsLoading = false
            }
        }, 300L)
    }
    override fun showLoading() {
        mainView.showProgressBar()
    }
    override fun getActivity(): Activity {
        return mainView.getActivity()
    }
    override fun configureView() {
        // Preferences must be loaded before data is read; the bug item maps to TrendingFragment at
        // index 1.
        ApplicationPreferences.loadPreferences(mainView.getContext())
        if (ApplicationPreferences.data.userAccountData.userIsBeta) {
            mainView.getBottomNavigation().menu.findItem(R.id.navigationBug).isVisible = true
        } else {
            mainView.getBottomNavigation().menu.findItem(R.id.navigationBug).isVisible = false
        }
        // Setting fragmentIsLoading to true at the beginning of the app, in order to prevent loading another
        // fragment before this one finishes loading.
        fragmentIsLoading = true
        // Set default fragment on startup
        val fragment = SpeakFragment(this)
        // Set before showing so a later tap on speak counts as the current tab and is not
        // reloaded.
        currentIndex = 2
        mainView.showFragment(fragment, 2)
    }
    override fun refreshFragment(delay: Long) {
        // The rebuild sets the flag even if a click-driven load is already running and relies on
        // fragmentWasLoaded to clear it.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                mainView.showProgressBar()
                fragmentIsLoading = true
                var fragment: Fragment? = null
                // Uses the same index mapping as onBottomClick; any other value leaves fragment
                // null and nothing is shown.
                when(currentIndex) {
                    1 -> {
                        fragment = TrendingFragment(this@MainPresenter)
                    }
                    2 -> {
                        fragment = SpeakFragment(this@MainPresenter)
                    }
                    3 -> {
                        fragment = SettingsFragment(this@MainPresenter)
                    }
                    0 -> {
                        fragment = FavoritesFragment(this@MainPresenter)
                    }
                    4 -> {
                        fragment = GalleryFragment(this@MainPresenter)
                    }
                }
                if (fragment != null) {
                    mainView.showFragment(fragment, currentIndex)
                }
            }
        }, delay)
    }
}
