/*
 * Drives the favorites screen. configureView asks the model for the stored images, and
 * onFavoriteImagesLoaded either fills a two-column grid or shows the empty message, then tells the
 * view the load is done. Taps on a cell come back through showImageDetails, which opens a details
 * dialog built from the view's context, inflater, window manager and activity.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails.ImageDetailsDialog
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites.adapters.FavoriteImageAdapter
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData

class FavoritesPresenter(private var favoritesView: IFavorites.View) : IFavorites.Presenter {

    private var favoritesModel: IFavorites.Model = FavoritesModel(this)

    override fun configureView() {
        favoritesModel.getFavoriteImages()
    }

    override fun onFavoriteImagesLoaded(images: ArrayList<FavoriteImageData>) {
        // With no images, only the empty message changes and the recycler view keeps whatever
        // adapter it already had.
        if (images.size > 0) {
            favoritesView.getEmptyMessage().visibility = View.GONE
            favoritesView.getRecyclerView().adapter = FavoriteImageAdapter(this, images)
            favoritesView.getRecyclerView().layoutManager = GridLayoutManager(favoritesView.getContext(), 2)
        } else {
            favoritesView.getEmptyMessage().visibility = View.VISIBLE
        }
        // Handler() binds to the calling thread's looper, so this result must arrive on a looper
        // thread.
        Handler().postDelayed({ favoritesView.onListLoaded() }, 300)
    }

    override fun getContext(): Context {
        return favoritesView.getContext()
    }

    /**
     * Each tap builds a new dialog.
     */
    override fun showImageDetails(favoriteImageData: FavoriteImageData) {
        val imageDetailsDialog =
            ImageDetailsDialog(
                favoritesView.getContext(),
                favoritesView.getFragmentLayoutInflater(),
                favoritesView.getFragmentWindowManager(),
                favoritesView.getFragmentActivity()
            )
        imageDetailsDialog.showDialog(favoriteImageData)
    }

}
