/*
 * Shows one favorite image cell. bindData sets the name text, has Picasso load the image URL into
 * the image view, and makes both the image area and the expand button open the details dialog
 * through the presenter.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites.adapters

import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.favorites.IFavorites
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData
import com.squareup.picasso.Picasso

class FavoriteImageHolder(
    var favoritesPresenter: IFavorites.Presenter,
    private var itemView: View
): RecyclerView.ViewHolder(itemView) {

    fun getItemView(): View {
        return itemView
    }

    fun setItemView(itemView: View) {
        this.itemView = itemView
    }

    /**
     * Runs on every bind, so both click listeners are replaced each time and a recycled cell opens
     * the item bound last.
     */
    fun bindData(favoriteImageData: FavoriteImageData){
        this.itemView.findViewById<TextView>(R.id.imageNameTextView).text = favoriteImageData.imageName
        Picasso.with(this.itemView.context)
                .load(favoriteImageData.imageUrl)
                .into(this.itemView.findViewById<ImageView>(R.id.imageHolderView))

        this.itemView.findViewById<RelativeLayout>(R.id.imageButton).setOnClickListener {
            favoritesPresenter.showImageDetails(favoriteImageData)
        }
        this.itemView.findViewById<ImageButton>(R.id.expandButton).setOnClickListener {
            favoritesPresenter.showImageDetails(favoriteImageData)
        }
    }

}
