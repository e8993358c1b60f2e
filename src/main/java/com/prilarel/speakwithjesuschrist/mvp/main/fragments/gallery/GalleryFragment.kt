/*
 * Shows a swipeable card gallery for the main screen and passes its load results to the main
 * presenter. The fragment is the view half of a pair: it creates its own GalleryPresenter and
 * hands that presenter layouts, the window manager and the card holder through the getters. The
 * refresh button, the error-screen refresh button and pull-to-refresh all go through refresh(),
 * which asks the main presenter to rebuild the fragment. The load callbacks swap cardsHolder and
 * errorMessageHolder, and both success and error report fragmentWasLoaded.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery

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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.ads.AdsManager
import com.prilarel.speakwithjesuschrist.common.CustomToastManager
import com.prilarel.speakwithjesuschrist.customviews.TextViewFashion
import com.prilarel.speakwithjesuschrist.mvp.main.IMain
import com.yalantis.library.Koloda

class GalleryFragment(var mainPresenter : IMain.Presenter) : Fragment(), IGallery.View {

    private  var galleryPresenter : IGallery.Presenter = GalleryPresenter(this)
    private lateinit var fragmentView: View

    companion object
    {
        // Kept in the companion object, so the count is shared by every instance and survives when
        // the fragment is recreated.
        var refreshCounter = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Must be assigned before configureView, because the getters read this lateinit field and
        // would throw UninitializedPropertyAccessException if it were unset.
        fragmentView = inflater.inflate(R.layout.fragment_random_album, container, false)
        galleryPresenter.configureView()
        fragmentView.findViewById<ImageView>(R.id.refreshButton).setOnClickListener {refresh()}
        fragmentView.findViewById<ImageView>(R.id.refreshButtonError).setOnClickListener {refresh()}
        fragmentView.findViewById<SwipeRefreshLayout>(R.id.pullRefresh).setOnRefreshListener { refresh() }
        return fragmentView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        galleryPresenter.onDestroyView()
    }

    // Every fifth refresh also loads a rewarded ad
    fun refresh()
    {
        // Counts 0, 1, 2 and 3 only increment. The call that finds 4 resets to 0 and shows the ad,
        // so the ad comes on calls 5, 10 and so on.
        when(refreshCounter)
        {
            4 ->
            {
                mainPresenter.refreshFragment(0)
                val adsManager = AdsManager()
                refreshCounter = 0
                // The rewarded ad is loaded only inside the creation callback, after creation has
                // finished.
                adsManager.createRewardedAd(requireActivity()) { adsManager.loadRewardedAd {} }
            }

            else ->
            {
                mainPresenter.refreshFragment(0)
                refreshCounter++
            }
        }
    }

    /**
     * Uses the inflated view's context, so this must not be called before onCreateView.
     */
    override fun getContext(): Context { return fragmentView.context }

    override fun getFragmentView(): View { return fragmentView }

    override fun getFragmentLayoutInflater(): LayoutInflater { return this.requireActivity().layoutInflater }

    override fun getFragmentActivity(): Activity { return requireActivity() }

    /**
     * Uses Fragment.view with !!, which throws when no view currently exists.
     */
    override fun getImagesHolder(): Koloda { return view!!.findViewById(R.id.imagesHolder)}

    override fun onImagesLoaded()
    {
        mainPresenter.fragmentWasLoaded()
        fragmentView.findViewById<LinearLayout>(R.id.cardsHolder).visibility = View.VISIBLE
        fragmentView.findViewById<LinearLayout>(R.id.errorMessageHolder).visibility = View.GONE
    }

    override fun onLoadingImages()
    {
        mainPresenter.showLoading()
    }

    /**
     * The delay is ignored, and this refresh also advances the shared counter.
     */
    override fun refreshFragment(delay: Long) { refresh() }

    override fun getFragmentWindowManager(): WindowManager { return requireActivity().windowManager }

    override fun getPullRefresh(): SwipeRefreshLayout { return fragmentView.findViewById<SwipeRefreshLayout>(R.id.pullRefresh) }

    override fun showError(errorMessage: String)
    {
        fragmentView.findViewById<LinearLayout>(R.id.cardsHolder).visibility = View.GONE
        fragmentView.findViewById<LinearLayout>(R.id.errorMessageHolder).visibility = View.VISIBLE
        fragmentView.findViewById<TextViewFashion>(R.id.errorMessageText).text = errorMessage
        mainPresenter.fragmentWasLoaded()
    }

    override fun showCards()
    {
        fragmentView.findViewById<LinearLayout>(R.id.cardsHolder).visibility = View.VISIBLE
        fragmentView.findViewById<LinearLayout>(R.id.errorMessageHolder).visibility = View.GONE
    }

    override fun showToast(title: String, message: String)
    {
        CustomToastManager.toastFloatingError(mainPresenter.getActivity(), title, message)
    }
}
