/*
 * Shows a non-cancelable loading dialog built from the image-details layout, with the zoomable
 * image hidden and the progress holder visible, and can place an adaptive banner ad into a dialog
 * view. show() inflates, builds and displays the dialog and returns it so the caller controls when
 * it goes away. showAd() sets up the ads SDK, adds an AdView to the view's ad container and waits
 * for the first global layout before loadBanner() sizes and loads the ad. The adView and
 * initialLayoutComplete fields carry state between those steps, so loadBanner depends on showAd
 * having created the AdView first.
 */
package com.prilarel.speakwithjesuschrist.mvp.dialogs.loadingd

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.prilarel.speakwithjesuschrist.R
import com.prilarel.speakwithjesuschrist.ads.AdsManager
import com.prilarel.speakwithjesuschrist.mvp.dialogs.imagedetails.IImageDetails

import ozaydin.serkan.com.image_zoom_view.ImageViewZoom

class LoadingDialog(private val context: Context, var layoutInflater: LayoutInflater, var windowManager: WindowManager, var activity: Activity) : IImageDetails.View{

    private lateinit var adView: AdView
    /**
     * Set by the layout listener so the banner loads on the first layout pass only, since global
     * layout callbacks repeat on later layout changes; it is never reset on this instance.
     */
    private var initialLayoutComplete = false

    override fun getContext(): Context = context

    fun show(): Dialog {
        val builder = AlertDialog.Builder(context).setCancelable(false)

        // With a null parent the layout root's own layout parameters are not applied; the dialog
        // supplies the container.
        val dialogView: View = layoutInflater.inflate(R.layout.image_details_dialog, null)

        val imageHolder: ImageViewZoom = dialogView.findViewById(R.id.imageDeailsHolder)
        imageHolder.visibility = View.GONE

        val progressBarHolder: RelativeLayout = dialogView.findViewById(R.id.progressBar)
        progressBarHolder.visibility = View.VISIBLE

        builder.setView(dialogView)

        val alertDialog = builder.create()

        // Callers get a dialog already on screen, and because it is non-cancelable it stays until
        // dismissed in code.
        alertDialog.show()

        return alertDialog
    }

    fun showAd(dialogView: View) {
        MobileAds.initialize(context) {}
        val requestConfiguration = RequestConfiguration.Builder()
            .setTestDeviceIds(listOf("ABCDEF012345")).build()
        MobileAds.setRequestConfiguration(requestConfiguration)
        adView = AdView(context)
        dialogView.findViewById<FrameLayout>(R.id.adViewContainer).addView(adView)
        // The banner width depends on the laid-out container, so load it after the first layout pass
        dialogView.findViewById<FrameLayout>(R.id.adViewContainer).viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    if (!initialLayoutComplete) {
                        initialLayoutComplete = true
                        loadBanner(dialogView)
                    }
                }
            }
        )
    }

    private fun loadBanner(dialogView: View) {
        adView.adUnitId = AdsManager.bannerId
        val display = windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // An unmeasured view reports width 0, so the full screen width is used instead; for
        // example 1080 px at density 2.75 gives 392 dp after truncation.
        var adWidthPixels = dialogView.width.toFloat()
        if (adWidthPixels == 0f) {
            adWidthPixels = outMetrics.widthPixels.toFloat()
        }
        val adWidth = (adWidthPixels / density).toInt()
        // Asks the SDK for an adaptive banner whose height fits this dp width in the current
        // orientation.
        val adSize = AdSize.getCurrentOrientationBannerAdSizeWithWidth(context, adWidth)
        adView.setAdSize(adSize)
        val adRequest = AdRequest.Builder().build()
        adView.loadAd(adRequest)
    }
}
