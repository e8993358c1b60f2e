/*
 * Hosts the trending list screen. onCreateView inflates the layout, lets the presenter configure
 * it, and wires both pull-to-refresh and the error screen's refresh button to call the main
 * presenter's refreshFragment with 1000. The presenter later calls onListLoaded or showError,
 * which switch between the list and the error holder and notify the main presenter either way.
 * onDestroyView forwards to the presenter so the pending request can be stopped.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.customviews.TextViewFashion
import com.prilarel.speakwithjesuschrist.mvp.main.IMain

class TrendingFragment(var mainPresenter: IMain.Presenter) : Fragment(), ITrending.View {

    private val trendingPresenter: ITrending.Presenter = TrendingPresenter(this)
    override lateinit var fragmentView: android.view.View
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        fragmentView = inflater.inflate(R.layout.fragment_trending, container, false)
        // fragmentView must be assigned first, because the presenter reaches the view through
        // getters that read it.
        trendingPresenter.configureView()
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.pullRefresh).setOnRefreshListener {
            mainPresenter.refreshFragment(1000)
        }

        fragmentView.findViewById<ImageView>(R.id.refreshButtonError).setOnClickListener{
            mainPresenter.refreshFragment(1000)
        }
        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trendingPresenter.onDestroyView()
    }

    override fun getContext(): Context = fragmentView.context
    override val fragmentActivity: Activity get() = requireActivity()
    /**
     * Reads the Fragment's view, which is set only after onCreateView has returned; before that it
     * is null and the !! throws.
     */
    override val recyclerView: RecyclerView get() = view!!.findViewById(R.id.favoriteList)
    override val fragmentLayoutInflater: LayoutInflater get() = requireActivity().layoutInflater
    override val fragmentWindowManager: WindowManager get() = requireActivity().windowManager
    override val pullRefresh: SwipeRefreshLayout get() = fragmentView.findViewById(R.id.pullRefresh)

    override fun onListLoaded() {
        mainPresenter.fragmentWasLoaded()
        fragmentView.findViewById<LinearLayout>(R.id.errorMessageHolder).visibility = View.GONE
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.pullRefresh).visibility = View.VISIBLE
    }

    /**
     * Hides the list and shows the message. fragmentWasLoaded is called here as well, so the main
     * presenter is notified on failure as well as on success.
     */
    override fun showError(errorMessage: String){
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.pullRefresh).visibility = View.GONE
        fragmentView.findViewById<LinearLayout>(R.id.errorMessageHolder).visibility = View.VISIBLE
        fragmentView.findViewById<TextViewFashion>(R.id.errorMessageText).text = errorMessage
        mainPresenter.fragmentWasLoaded()
    }
}
