/*
 * Feeds a list view with gallery cards that are either image rows or native-ad rows, chosen by
 * each item's showAd flag. getView inflates a fresh layout on every call, wraps it in a
 * DataViewHolder stored in the view's tag, then either binds the image data at once or starts an
 * ad load whose callback later fills an ad view into the row's adFrame. Loaded ads are kept per
 * position in currentNativeAds, so a row's previous ad is destroyed when a new one arrives. Like
 * clicks go through the presenter and, when it answers false, through FavoriteImagesDbManager,
 * whose callback raises the counters and grows the heart icon.
 */
package com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery.adapters

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.VideoController
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.gms.ads.formats.UnifiedNativeAdView
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.ads.AdsManager
import com.prilarel.speakwithjesuschrist.common.Tools
import com.prilarel.speakwithjesuschrist.mvp.main.fragments.gallery.IGallery
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.prilarel.speakwithjesuschrist.persistence.sqllite.FavoriteImagesDbManager
import com.squareup.picasso.Picasso

import java.util.ArrayList

/**
 * The presenter receives detail and like actions from the cards, context is used for Picasso and
 * the ad loader, and data is the list read by position.
 */
class CardImageAdapter(val galleryPresenter: IGallery.Presenter, val context: Context, val data:  ArrayList<ImageData>) :  BaseAdapter() {

    /** The ad each row position shows. */
    val currentNativeAds = HashMap<Int, UnifiedNativeAd>()

    /**
     * Read only inside the ad-loaded callback: if any of these is true when an ad arrives, the ad
     * is destroyed instead of shown, so the owner has to set them to match its lifecycle.
     */
    var isFinishing: Boolean = false
    var isDestroyed: Boolean = false
    var isChangingConfigurations: Boolean = false

    override fun getCount(): Int {
        return data.size
    }

    override fun getItem(pos: Int): ImageData {
        return data[pos]
    }

    /**
     * The id is the position itself, so an item's id changes when the list shifts.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    /**
     * convertView is assigned but replaced in both branches, so each call inflates a new row and a
     * new holder; nothing is reused between calls.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        var rowView: View? = convertView
        val itemData =  data[position]

        if(!itemData.showAd){
            rowView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_card_image, parent, false)
            val viewHolder = DataViewHolder(galleryPresenter,rowView)
            viewHolder.itemView.tag = viewHolder
        }
        else{
            rowView = LayoutInflater.from(parent!!.context).inflate(R.layout.item_card_image_ad, parent, false)
            val viewHolder = DataViewHolder(galleryPresenter,rowView)
            viewHolder.itemView.tag = viewHolder
        }



        // The SDK is initialized with the row's context on every call; the completion callback is
        // empty and the loading below does not wait for it.
        MobileAds.initialize(rowView!!.context) { initializationStatus ->
        }




        // Image rows are fully bound before returning, while ad rows are returned empty and filled
        // later on the ad callback.
        if(!itemData.showAd) {


            (rowView!!.tag as DataViewHolder).bindData(context, getItem(position), null)
        }
        else{

            val builder =
                AdLoader.Builder(context, AdsManager.getAdAdaptativeId())

            // The callback captures position, parent and rowView, so a late ad still goes into the
            // row view that was created for this call.
            builder.forUnifiedNativeAd { unifiedNativeAd ->

                val isDestroyed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    this.isDestroyed
                } else {
                    false
                }
                if (isDestroyed || this.isFinishing || this.isChangingConfigurations) {
                    unifiedNativeAd.destroy()

                }
                else {
                    // Destroy the old ad of this row before replacing it; other rows keep
                    // theirs.

                    currentNativeAds[position]?.destroy()
                    // Keyed by position: a second ad for the same position replaces the first
                    // after it is destroyed above.
                    currentNativeAds[position] = unifiedNativeAd
                    // Inflated with no parent, so the root's layout_ attributes are not applied;
                    // adFrame gives it its own default parameters when it is added.
                    val adView = LayoutInflater.from(parent!!.context)
                        .inflate(R.layout.adaptative_card_ad, null) as UnifiedNativeAdView


                    var likesTextAd = rowView!!.findViewById<TextView>(R.id.likesTextAd)
                    // The ad row shows a made-up like count drawn from Tools.rand(12, 22), drawn
                    // again each time an ad arrives for the row.
                    likesTextAd.text = Tools.rand(12,22).toString()
                    (rowView!!.tag as DataViewHolder).populateUnifiedNativeAdView(unifiedNativeAd, adView)

                    // Clearing first keeps a repeated delivery into the same row from stacking two
                    // ad views.
                    rowView!!.findViewById<FrameLayout>(R.id.adFrame).removeAllViews()
                    rowView!!.findViewById<FrameLayout>(R.id.adFrame).addView(adView)
                }
            }

            // Default video options; they only travel inside the native ad options set on the
            // builder.
            val videoOptions = VideoOptions.Builder()
                .build()

            val adOptions = NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build()

            builder.withNativeAdOptions(adOptions)

            val adLoader = builder.withAdListener(object : AdListener() {
                // A failed load is only logged, and the row keeps its ad layout with an empty
                // adFrame.
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    Log.d(
                        "ROKD", """
           domain: ${adError.domain}, code: ${adError.code}, message: ${adError.message}
          """"
                    )
                }
            }).build()

            // One request is sent per getView call for an ad row, so each time the list asks for
            // that row again, another ad is loaded.
            adLoader.loadAd(AdRequest.Builder().build())
        }

        return rowView!!
    }
    // Holds the views of one card
    class DataViewHolder(val galleryPresenter: IGallery.Presenter,  var view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Registers each asset view with the ad view, fills the ones the ad provides, and only
         * then hands the ad over with setNativeAd, so every asset view must be assigned before
         * that call.
         */
        fun populateUnifiedNativeAdView(nativeAd: UnifiedNativeAd, adView: UnifiedNativeAdView) {
            // Set the media view.

            adView.mediaView = adView.findViewById(R.id.ad_media2)

            // Set other ad assets.
            adView.headlineView = adView.findViewById(R.id.ad_headline)
            adView.bodyView = adView.findViewById(R.id.ad_body)
            adView.callToActionView = adView.findViewById(R.id.ad_call_to_action)
            adView.iconView = adView.findViewById(R.id.ad_app_icon)
            adView.priceView = adView.findViewById(R.id.ad_price)
            adView.starRatingView = adView.findViewById(R.id.ad_stars)
            adView.storeView = adView.findViewById(R.id.ad_store)
            adView.advertiserView = adView.findViewById(R.id.ad_advertiser)

            // The headline is set without a check.
            (adView.headlineView as TextView).text = nativeAd.headline


            // The other assets are checked and hidden when missing.
            if (nativeAd.body == null) {
                // INVISIBLE keeps the space of a missing text asset, so the card layout does not
                // shift; only the icon uses GONE and collapses.
                adView.bodyView.visibility = View.INVISIBLE
            } else {
                adView.bodyView.visibility = View.VISIBLE
                (adView.bodyView as TextView).text = nativeAd.body
            }

            if (nativeAd.callToAction == null) {
                adView.callToActionView.visibility = View.INVISIBLE
            } else {
                adView.callToActionView.visibility = View.VISIBLE
                (adView.callToActionView as TextView).text = nativeAd.callToAction
            }

            if (nativeAd.icon == null) {
                adView.iconView.visibility = View.GONE
            } else {
                (adView.iconView as ImageView).setImageDrawable(
                    nativeAd.icon.drawable
                )
                adView.iconView.visibility = View.VISIBLE
            }

            if (nativeAd.price == null) {
                adView.priceView.visibility = View.INVISIBLE
            } else {
                adView.priceView.visibility = View.VISIBLE
                (adView.priceView as TextView).text = nativeAd.price
            }

            if (nativeAd.store == null) {
                adView.storeView.visibility = View.INVISIBLE
            } else {
                adView.storeView.visibility = View.VISIBLE
                (adView.storeView as TextView).text = nativeAd.store
            }

            if (nativeAd.starRating == null) {
                adView.starRatingView.visibility = View.INVISIBLE
            } else {
                (adView.starRatingView as RatingBar).rating = nativeAd.starRating!!.toFloat()
                adView.starRatingView.visibility = View.VISIBLE
            }

            if (nativeAd.advertiser == null) {
                adView.advertiserView.visibility = View.INVISIBLE
            } else {
                (adView.advertiserView as TextView).text = nativeAd.advertiser
                adView.advertiserView.visibility = View.VISIBLE
            }

            // This method tells the Google Mobile Ads SDK that you have finished populating your
            // native ad view with this native ad.
            adView.setNativeAd(nativeAd)

            // Get the video controller for the ad.
            val vc = nativeAd.videoController

            // Only ads with video content get lifecycle callbacks.
            if (vc.hasVideoContent()) {

                // Create a new VideoLifecycleCallbacks object and pass it to the VideoController. The
                // VideoController will call methods on this object when events occur in the video
                // lifecycle.
                vc.videoLifecycleCallbacks = object : VideoController.VideoLifecycleCallbacks() {
                    // Only calls the parent method, so the end of a video changes nothing in the
                    // card.
                    override fun onVideoEnd() {
                        super.onVideoEnd()
                    }
                }
            }
        }

        /**
         * Binds one image card: name, picture, heart state, like count and the click handlers;
         * rows with showAd set skip the whole body.
         */
        @SuppressLint("SetTextI18n")
        internal fun bindData(context: Context, data:  ImageData, nativeAdTemp: UnifiedNativeAd?) {
            if(!data.showAd) {

                val imgName = view.findViewById<TextView>(R.id.imageNameTextView)
                imgName.text = data.imageName

                val imgHolder =
                    view.findViewById<ImageView>(R.id.imageHolderView)

                // Tapping the picture and tapping the expand button both open the same details for
                // this item.
                imgHolder.setOnClickListener { i-> galleryPresenter.showImageDetails(data) }

                if(data.hasUserLike){
                    view.findViewById<ImageView>(R.id.likeButton).setImageResource(R.drawable.ic_heart_app_filled)
                }
                else{
                    view.findViewById<ImageView>(R.id.likeButton).setImageResource(R.drawable.ic_heart_outlined)
                }


                val xpandImageBtn = view.findViewById<ImageButton>(R.id.expandImageButton)

                xpandImageBtn.setOnClickListener { i -> galleryPresenter.showImageDetails(data) }

                var layoutParams = LinearLayout.LayoutParams(R.dimen._28sdp, R.dimen._28sdp)

                 // The heart starts at the _28sdp size, converted to pixels by getDimension and
                 // truncated to Int.
                 layoutParams = LinearLayout.LayoutParams(
                    view.resources.getDimension(R.dimen._28sdp).toInt(),
                    view.resources.getDimension(R.dimen._28sdp).toInt()
                )

                view.findViewById<ImageView>(R.id.likeButton).setLayoutParams(layoutParams)


                // A click asks the presenter to like the image; only when its callback reports
                // false is the image saved as a favorite, and only the save callback updates the
                // card.
                view.findViewById<ImageView>(R.id.likeButton)!!.setOnClickListener { clickedView ->

                    galleryPresenter.giveImageLike(data.imageId) { result ->
                        if (!result) {
                            FavoriteImagesDbManager.saveFavoriteImage(
                                view.context,
                                FavoriteImageData(data)
                            ) { updated ->
                                data.likeCounter = data.likeCounter + 1

                                val newCounter = data.likeCounter

                                view.findViewById<TextView>(R.id.likesText)!!.setText(
                                    (view.findViewById<TextView>(R.id.likesText)!!.text.toString().toInt() + 1).toString()
                                )

                                Log.d("ROKD", "LIKE INSERTED $newCounter")

                                // The counter and the count text change whatever updated says;
                                // only the filled heart depends on it.
                                if (updated) {
                                    view.findViewById<ImageView>(R.id.likeButton)!!.setImageResource(
                                        R.drawable.ic_heart_app_filled
                                    )
                                }



                                // The heart grows one step per local like: 1 gives _29sdp, 2 gives
                                // _30sdp, 3 gives _32sdp, up to 6 giving _38sdp, and 7 or more
                                // stay at _40sdp; for example, the third like sets a _32sdp
                                // square.
                                if(newCounter == 1){
                                    layoutParams = LinearLayout.LayoutParams(view.resources.getDimension(R.dimen._29sdp).toInt(),view.resources.getDimension(R.dimen._29sdp).toInt())

                                }
                                if(newCounter == 2){
                                    layoutParams = LinearLayout.LayoutParams(view.resources.getDimension(R.dimen._30sdp).toInt(),view.resources.getDimension(R.dimen._30sdp).toInt())
                                }
                                if(newCounter == 3){
                                    layoutParams = LinearLayout.LayoutParams(view.resources.getDimension(R.dimen._32sdp).toInt(),view.resources.getDimension(R.dimen._32sdp).toInt())

                                }
                                if(newCounter == 4){
                                    layoutParams = LinearLayout.LayoutParams(view.resources.getDimension(R.dimen._34sdp).toInt(),view.resources.getDimension(R.dimen._34sdp).toInt())

                                }
                                if(newCounter == 5){
                                    layoutParams = LinearLayout.LayoutParams(view.resources.getDimension(R.dimen._36sdp).toInt(),view.resources.getDimension(R.dimen._36sdp).toInt())

                                }
                                if(newCounter == 6){
                                    layoutParams = LinearLayout.LayoutParams(view.resources.getDimension(R.dimen._38sdp).toInt(),view.resources.getDimension(R.dimen._38sdp).toInt())

                                }

                                // Only on exactly the seventh like, and only when Tools.rand(-2,
                                // 4) returns 2 or more, does the presenter show the toast.
                                if(newCounter == 7 && (Tools.rand(-2,4) >= 2)){
                                    galleryPresenter.showToast("BOOM!!!","")
                                }

                                if(newCounter >= 7){
                                    layoutParams = LinearLayout.LayoutParams(view.resources.getDimension(R.dimen._40sdp).toInt(),view.resources.getDimension(R.dimen._40sdp).toInt())

                                }

                                // The captured layoutParams is shared by all clicks on this card,
                                // so a value with no matching step keeps the last size chosen.
                                view.findViewById<ImageView>(R.id.likeButton).setLayoutParams(layoutParams)

                            }

                        }
                    }
                }


            // Picasso loads the URL asynchronously into the picture view found above.
            Picasso.with(context).load(data.imageUrl).into(imgHolder)


                Log.d("ROKD", "loading image glide: ${data.imageUrl}")
                val likesText = view.findViewById<TextView>(R.id.likesText)

                // The count shown comes from likesNumber, which replaces any value the like clicks
                // wrote when the card is bound again.
                likesText!!.text = data.likesNumber.toString()
            }
        }
        private fun showAdd(context: Context) {

        }
    }

}
