/*
 * Runs the favorites screen: onCreateView inflates the layout, asks the presenter to load the
 * saved images, and hands pull-to-refresh over to the main presenter. The presenter then calls
 * back through the getters here to reach the list, the empty message and the activity's inflater
 * and window manager. fragmentView is lateinit, so getContext, getFragmentView, getEmptyMessage
 * and getPullRefresh throw until onCreateView has assigned it.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.mvp.main.IMain

class FavoritesFragment(var mainPresenter: IMain.Presenter) : Fragment(), IFavorites.View {

    /**
     * Built when the fragment is constructed, with this fragment as its view; the presenter
     * creates its own model in turn.
     */
    private var favoritesPresenter: IFavorites.Presenter = FavoritesPresenter(this)
    private lateinit var fragmentView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        fragmentView = inflater.inflate(R.layout.fragment_favorites, container, false)
        // Runs after fragmentView is set, because the load result is handled through getters that
        // read the inflated layout.
        favoritesPresenter.configureView()
        getPullRefresh().setOnRefreshListener { mainPresenter.refreshFragment(1000) }
        return fragmentView
    }

    /**
     * Replaces Fragment's context with the inflated view's context, so it needs onCreateView to
     * have run first.
     */
    override fun getContext(): Context {
        return getFragmentView().context
    }

    override fun getFragmentView(): View {
        return fragmentView
    }

    /**
     * The presenter calls this 300 ms after every load result, whether or not the list is empty.
     */
    override fun onListLoaded() {
        mainPresenter.fragmentWasLoaded()
    }

    override fun getRecyclerView(): RecyclerView {
        return view!!.findViewById(R.id.favoriteList)
    }

    override fun getFragmentLayoutInflater(): LayoutInflater {
        return requireActivity().layoutInflater
    }

    override fun getFragmentWindowManager(): WindowManager {
        return requireActivity().windowManager
    }

    override fun getEmptyMessage(): LinearLayout {
        return fragmentView.findViewById(R.id.messageEmpty)
    }

    override fun getPullRefresh(): SwipeRefreshLayout {
        return fragmentView.findViewById(R.id.pullRefresh)
    }

    override fun getFragmentActivity(): Activity {
        return requireActivity()
    }
}
