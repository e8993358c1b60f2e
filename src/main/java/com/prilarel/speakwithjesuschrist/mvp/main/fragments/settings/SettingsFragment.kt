/*
 * Shows the static settings layout. The constructor takes IMain.Presenter, as MainActivity's
 * fragment factory requires. The tab reports itself loaded as soon as its view is inflated, since
 * it has nothing else to fetch.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.mvp.main.IMain

class SettingsFragment(var mainPresenter: IMain.Presenter) : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val fragmentView = inflater.inflate(R.layout.fragment_settings, container, false)
        mainPresenter.fragmentWasLoaded()
        return fragmentView
    }
}
