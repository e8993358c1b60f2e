/*
 * Declares the three roles of the favorites screen and how they call each other: the fragment is
 * the View, the presenter the Presenter, and the model the Model. The model reports results
 * through Presenter.onFavoriteImagesLoaded. The presenter reaches UI pieces and activity services
 * through View's getters, and View.onListLoaded ends each load.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData

interface IFavorites {
    interface View {
        fun getFragmentView(): android.view.View
        fun getContext(): Context

        fun getFragmentLayoutInflater(): LayoutInflater

        fun getFragmentWindowManager(): WindowManager

        fun getFragmentActivity(): Activity

        fun onListLoaded()
        fun getRecyclerView(): RecyclerView
        fun getEmptyMessage(): LinearLayout
        fun getPullRefresh(): SwipeRefreshLayout
    }
    interface Presenter {
        fun configureView()
        fun getContext(): Context
        fun onFavoriteImagesLoaded(images: ArrayList<FavoriteImageData>)
        fun showImageDetails(favoriteImageData: FavoriteImageData)
    }
    interface Model {
        fun getFavoriteImages()
    }
}
