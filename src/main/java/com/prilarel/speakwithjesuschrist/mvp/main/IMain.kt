/*
 * Declares the calls between the main screen and its presenter. The View exposes the activity, the
 * bottom navigation, the progress bar and the frame toggles. The Presenter takes navigation taps,
 * notice that a fragment is ready, and refresh requests.
 */
package com.prilarel.speakwithjesuschrist.mvp.main

import android.app.Activity
import android.content.Context
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * MVP contract of the main screen: MainActivity implements View and hosts the tab fragments, which
 * report to the Presenter.
 */
interface IMain {
    interface View {
        fun getActivity(): Activity
        fun getContext(): Context
        fun getBottomNavigation(): BottomNavigationView
        fun showProgressBar()
        fun hideProgressBar()
        fun showFrame()
        fun showFragment(fragment: Fragment, index: Int)
    }

    interface Presenter {
        fun configureView()
        fun onBottomClick(menuItem: MenuItem)
        fun fragmentWasLoaded()
        fun showLoading()
        fun getActivity(): Activity
        fun refreshFragment(delay: Long)
    }
}
