/*
 * Fills one trending row with the image name, the picture loaded by Picasso from its URL, and a
 * one-based rank label. It also wires a click handler that sends this row's data to the presenter
 * to open its details.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending.adapters

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending.ITrending
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.squareup.picasso.Picasso

class FavoriteImageHolder (var trendingPresenter: ITrending.Presenter, var itemView: View) : RecyclerView.ViewHolder(itemView) {

    fun bindData(index: Int, imageData: ImageData) {
        /** Name **/
        val imageNameTextView = itemView.findViewById<TextView>(R.id.imageNameTextView)
        // Views are looked up on every bind rather than cached in the holder.
        imageNameTextView.text = imageData.imageName

        /** Image **/
        Picasso.with(itemView.context)
            .load(imageData.imageUrl)
            .into(itemView.findViewById<ImageView>(R.id.imageHolderView))

        /** Index **/
        val indexNumberTextView = itemView.findViewById<TextView>(R.id.numberText)
        // The index is the zero-based adapter position, so position 0 shows "#1".
        indexNumberTextView.text = "#" + (index + 1)

        /** Button to show the image details. **/
        val imageButton = itemView.findViewById<RelativeLayout>(R.id.imageButton)
        // The listener is replaced on each bind, so a recycled row opens the item it currently
        // shows.
        imageButton.setOnClickListener {
            trendingPresenter.showImageDetails(imageData)
        }

    }
}
