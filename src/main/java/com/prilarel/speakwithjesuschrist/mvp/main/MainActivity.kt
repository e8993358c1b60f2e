/*
 * Wires the bottom navigation to the presenter and carries out the presenter's view calls.
 * onCreate installs a fragment factory, selects the Speak tab, registers the listeners and only
 * then lets the presenter configure the screen. showFragment swaps a tab into the frame and leaves
 * the frame invisible until showFrame is called.
 */
package com.prilarel.speakwithjesuschrist.mvp.main

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prilarel.speakwithjesuschrist.R

/**
 * Hosts the tabs chosen in the bottom navigation. A new tab's frame stays hidden behind the
 * progress bar until the presenter shows it.
 */
class MainActivity : AppCompatActivity(), IMain.View {

    /**
     * Built when the activity object is constructed, before onCreate, so it already exists when
     * the fragment factory below needs it.
     */
    private val mainPresenter: IMain.Presenter = MainPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The tabs take the presenter in their constructors, so the tabs that the system restores,
        // as after a rotation, are built with it too.
        supportFragmentManager.fragmentFactory = object : FragmentFactory() {
            override fun instantiate(classLoader: ClassLoader, className: String): Fragment =
                loadFragmentClass(classLoader, className).getConstructor(IMain.Presenter::class.java).newInstance(mainPresenter)
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // The presenter opens on the Speak tab, so it is selected before the listeners are set.
        getBottomNavigation().selectedItemId = R.id.navigationSpeak
        getBottomNavigation().setOnNavigationItemSelectedListener { mainPresenter.onBottomClick(it); true }
        // A tap on the tab that is already chosen is passed to the presenter as well.
        getBottomNavigation().setOnNavigationItemReselectedListener { mainPresenter.onBottomClick(it) }
        mainPresenter.configureView()
    }

    override fun getActivity(): Activity = this

    override fun getContext(): Context = this

    override fun getBottomNavigation(): BottomNavigationView = findViewById(R.id.bottomNavigation)

    override fun showProgressBar() {
        findViewById<ProgressBar>(R.id.mainProgressBar).visibility = View.VISIBLE
    }

    override fun hideProgressBar() {
        findViewById<ProgressBar>(R.id.mainProgressBar).visibility = View.GONE
    }

    override fun showFrame() {
        findViewById<FrameLayout>(R.id.mainFrame).visibility = View.VISIBLE
    }

    override fun showFragment(fragment: Fragment, index: Int) {
        // INVISIBLE keeps the frame's space in the layout while the new tab loads. commit runs the
        // replacement on a later pass of the main looper, not at once.
        findViewById<FrameLayout>(R.id.mainFrame).visibility = View.INVISIBLE
        supportFragmentManager.beginTransaction().replace(R.id.mainFrame, fragment).commit()
    }
}
