/*
 * Connects the trending view and model. configureView asks the model for the trending list, and
 * the result arrives through one of the two onServerResponse overloads: a list of images installs
 * the adapter and layout, while a message is shown as an error. Row clicks return through
 * showImageDetails, and onDestroyView cancels the model's work.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails.ImageDetailsDialog
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending.adapters.TrendingAdapter
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData

class TrendingPresenter(private var trendingView: ITrending.View) :
    ITrending.Presenter {

    /**
     * The model gets this presenter at construction, so it is ready before configureView runs.
     */
    private var trendingModel: ITrending.Model = TrendingModel(this)

    override fun configureView() {
        trendingModel.getTrendingList()
    }

    override fun onServerResponse(images: ArrayList<ImageData>) {
        // Each successful response sets a new adapter and layout manager, replacing any earlier
        // list.
        val adapter = TrendingAdapter(this, images)
        trendingView.recyclerView.adapter = adapter

        val llm = LinearLayoutManager(trendingView.getContext())
        llm.orientation = LinearLayoutManager.VERTICAL
        trendingView.recyclerView.layoutManager = llm

        // The view is told the list is loaded only after the adapter and layout are set.
        trendingView.onListLoaded()
    }

    override fun onServerResponse(errorMessage: String) {
        trendingView.showError(errorMessage)
    }

    override val context: Context
        get() = trendingView.getContext()

    override fun showImageDetails(imageData: ImageData) {
        // The dialog is built from the view's context, inflater, window manager and activity.
        val imageDetailsDialog = ImageDetailsDialog(
            trendingView.getContext(),
            trendingView.fragmentLayoutInflater,
            trendingView.fragmentWindowManager,
            trendingView.fragmentActivity
        )
        imageDetailsDialog.showDialog(imageData)
    }

    override fun onDestroyView() {
        trendingModel.cancel()
    }
}
