/*
 * Declares the trending screen's contracts. The model fetches the list and answers through one of
 * the presenter's two onServerResponse overloads, one carrying images and one an error message.
 * The presenter then drives the view's onListLoaded or showError.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData

interface ITrending {

    interface View {

        fun getContext(): Context

        fun onListLoaded()

        fun showError(errorMessage: String)

        val recyclerView: RecyclerView

        val fragmentLayoutInflater: LayoutInflater

        val fragmentActivity: Activity

        val fragmentView: android.view.View

        val fragmentWindowManager: WindowManager

        val pullRefresh: SwipeRefreshLayout


    }

    interface Presenter {

        val context: Context

        fun configureView()

        fun onServerResponse(errorMessage: String)

        fun showImageDetails(imageData: ImageData)

        /**
         * TrendingModel calls this on the main thread, after marking the images the user has saved
         * as favorites.
         */
        fun onServerResponse(images: ArrayList<ImageData>)

        /**
         * Stops the list request once the fragment's view is gone.
         */
        fun onDestroyView()

    }

    interface Model {

        fun getTrendingList()

        /**
         * Stops both the pending HTTP call and the database job, so no result is delivered after
         * the view is gone.
         */
        fun cancel()

    }

}
