/*
 * Feeds the favorites grid. Each cell view is inflated from item_favorite_image and wrapped in a
 * holder that shares the presenter, and binding passes the item at that position to the holder.
 * The item count is the list size, so an empty list shows no cells.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites.IFavorites
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData

class FavoriteImageAdapter(
        var favoritesPresenter: IFavorites.Presenter,
        var dataList: List<FavoriteImageData>) : RecyclerView.Adapter<FavoriteImageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FavoriteImageHolder {
        val itemView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_favorite_image, parent, false)
        return FavoriteImageHolder(favoritesPresenter, itemView)
    }

    override fun onBindViewHolder(holder: FavoriteImageHolder, position: Int) {
        // The adapter keeps the list it was given, so any later change to that list must be
        // reported to the adapter before the next bind.
        holder.bindData(dataList[position])
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

}
