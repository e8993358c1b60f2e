/*
 * Shows an image in an alert dialog that first displays a progress view and a banner ad, then
 * swaps in a zoomable image. A counter shared across all instances chooses, on each call, whether
 * the image waits for a rewarded ad or for a fixed two-second delay. The banner is sized once the
 * ad container's first layout pass fires.
 */
package com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.ads.AdsManager
import com.prilarel.speakwithjesuschrist.persistence.entities.FavoriteImageData
import com.prilarel.speakwithjesuschrist.persistence.entities.ImageData
import com.squareup.picasso.Picasso

import kotlin.random.Random

import ozaydin.serkan.com.image_zoom_view.ImageViewZoom

/**
 * The activity is used only to host the rewarded ad, and the window manager only to read display
 * metrics.
 */
class ImageDetailsDialog(private val context: Context,
    var layoutInflater: LayoutInflater, var windowManager: WindowManager, var activity: Activity) : IImageDetails.View {
    private lateinit var adView: AdView
    /**
     * Set on the first global layout pass so that loadBanner runs once per instance, even though
     * the listener keeps firing.
     */
    private var initialLayoutComplete = false
    override fun getContext(): Context {
        return context
    }

    fun showDialog(favoriteImageData: FavoriteImageData) {
        val imageData = ImageData()
        imageData.imageUrl = favoriteImageData.imageUrl
        showDialog(imageData)
    }

    fun rand(start: Int, end: Int): Int {
        require(!(start > end || end - start + 1 > Int.MAX_VALUE)) { "Illegal Argument" }
        return Random(System.nanoTime()).nextInt(end - start + 1) + start
    }
    fun showDialog(imageData: ImageData) {
        // The count lives in the companion object: calls one and two take the delay path, and the
        // third takes the ad path and resets it to zero.
        counter++
        val lDialog  = show(imageData)
        val tvImageId = lDialog.findViewById<TextView>(R.id.imageId)
        tvImageId.text = imageData.imageId.toString()
        // Every third dialog shows a rewarded ad before the image
        if(counter == 3) {
            val ad = AdsManager()
            // The image appears only when the loadRewardedAd callback, nested inside the
            // createRewardedAd callback, runs.
            ad.createRewardedAd(activity) {
                ad.loadRewardedAd() {
                    showImage(lDialog, imageData)
                }
            }
            counter = 0
        }else {
            // Handler() binds to the calling thread's looper, so the image swap runs on that
            // thread after two seconds.
            Handler().postDelayed({
                showImage(lDialog, imageData)
            }, 2000);
        }
    }

    /**
     * Reveals the zoom view, hides the progress view, and lets Picasso fetch the URL into it
     * asynchronously.
     */
    private fun showImage(lDialog: View,
                  imageData: ImageData
    ) {
        lDialog.findViewById<ImageViewZoom>(R.id.imageDeailsHolder).visibility = View.VISIBLE
        lDialog.findViewById<RelativeLayout>(R.id.progressBar).visibility = View.GONE
        Picasso.with(lDialog.context).load(imageData.imageUrl).into(lDialog.findViewById<ImageViewZoom>(R.id.imageDeailsHolder))
    }
    /**
     * Returns the inflated view rather than a dialog, so callers find child views through it.
     */
    private fun show(imageData: ImageData): View {
        val alertDialog = AlertDialog.Builder(context)
        val view = layoutInflater.inflate(R.layout.image_details_dialog, null);
        view.findViewById<ImageViewZoom>(R.id.imageDeailsHolder).visibility = View.GONE
        view.findViewById<RelativeLayout>(R.id.progressBar).visibility = View.VISIBLE

        alertDialog.setView(view);
        // Set up the ad view
        showAd(view)
        alertDialog.create();
        alertDialog.show()
        return view
    }

    fun showAd(dialogView: View) {
        // Initialises the ads SDK and registers a test device before the banner view is created.
        MobileAds.initialize(context) { }
        MobileAds.setRequestConfiguration(
            RequestConfiguration.Builder().setTestDeviceIds(listOf("ABCDEF012345"))
                .build())

        adView = AdView(context)
        dialogView.findViewById<FrameLayout>(R.id.adViewContainer).addView(adView)

        // Load the banner once, after the container has been laid out.
        dialogView.findViewById<FrameLayout>(R.id.adViewContainer).viewTreeObserver.addOnGlobalLayoutListener {
            if (!this.initialLayoutComplete) {
                this.initialLayoutComplete = true
                loadBanner(dialogView)
            }
        }
    }

    private fun loadBanner(dialogView: View) {
        adView.adUnitId = AdsManager.bannerId

        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)

        val density = outMetrics.density

        var adWidthPixels = dialogView.width.toFloat()

        // If the view hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        // The ad size call takes dp, so pixels are divided by density: for example, 1080 px at
        // density 3.0 gives 360.
        var adWidth = (adWidthPixels / density).toInt()

        val adSize = AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth)
        adView.setAdSize(adSize);
        val adRequest = AdRequest.Builder().build()

        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }

    companion object {
        /**
         * Not persisted, so it starts at zero again in each process.
         */
        var counter = 0
    }

}
