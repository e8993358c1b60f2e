/*
 * Hosts the speak screen. onCreateView inflates the layout, tells the main presenter the fragment
 * loaded, then has the speak presenter configure the view. An isDestroyed flag records whether the
 * view exists, so the inflater getter returns null between onDestroyView and the next
 * onCreateView.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.speak

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.mvp.main.IMain

class SpeakFragment(var mainPresenter: IMain.Presenter) : Fragment(), ISpeak.View {

    /**
     * Built when the fragment is constructed, before any view exists; the presenter only touches
     * the view once configureView runs.
     */
    private val speakPresenter: ISpeak.Presenter = SpeakPresenter(this)
    override lateinit var fragmentView: android.view.View
        private set
    private var isDestroyed = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        fragmentView = inflater.inflate(R.layout.fragment_speak, container, false)
        isDestroyed = false
        mainPresenter.fragmentWasLoaded()
        speakPresenter.configureView()

        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Until onCreateView makes the view again, fragmentLayoutInflater returns null.
        isDestroyed = true
    }

    /**
     * Reads the lateinit fragmentView, so calling this before onCreateView throws.
     */
    override fun getContext(): Context = fragmentView.context
    override val fragmentLayoutInflater: LayoutInflater? get() = if (!isDestroyed) requireActivity().layoutInflater else null

}
