/*
 * Inflates one item_trending row per holder, passing the presenter along, and binds each position
 * to the matching entry in dataList, whose size sets the row count.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.trending.ITrending
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData

class TrendingAdapter(var trendingPresenter: ITrending.Presenter, var dataList: List<ImageData>) :
    RecyclerView.Adapter<FavoriteImageHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): FavoriteImageHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because the RecyclerView adds the row view itself.
        val view = inflater.inflate(R.layout.item_trending, parent, false)
        return FavoriteImageHolder(trendingPresenter, view)
    }

    override fun onBindViewHolder(holder: FavoriteImageHolder, position: Int) {
        // The position doubles as the rank index shown in the row.
        holder.bindData(position, dataList[position])
    }

    override fun getItemCount(): Int = dataList.size
}
