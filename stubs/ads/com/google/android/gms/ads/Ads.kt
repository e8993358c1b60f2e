/*
 * Stand-in for Google Mobile Ads (not served by the registries): only the members this app calls.
 * No ad ever fills: banners stay empty and native ad requests fail with "No fill".
 */
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object MobileAds {
    /**
     * The listener runs at once, inside this call, whereas Google Mobile Ads reports completion
     * later.
     */
    fun initialize(context: Context, listener: OnInitializationCompleteListener) {
        listener.onInitializationComplete(InitializationStatus())
    }

    fun setRequestConfiguration(configuration: RequestConfiguration) {}
}

class RequestConfiguration {
    class Builder {
        fun setTestDeviceIds(ids: List<String>) = this
        fun build() = RequestConfiguration()
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize {
    companion object {
        fun getCurrentOrientationBannerAdSizeWithWidth(context: Context, width: Int) = AdSize()
    }
}

/** A banner that never fills, so it shows nothing. */
class AdView(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    var adUnitId = ""

    fun setAdSize(size: AdSize) {}

    fun loadAd(request: AdRequest) {}

    fun destroy() {}
}

open class AdError(val code: Int, val message: String, val domain: String)

class LoadAdError(code: Int, message: String, domain: String) : AdError(code, message, domain)

/** The error every request gets: no ad to fill it. */
internal fun noFill() = LoadAdError(3, "No fill.", "com.google.android.gms.ads")

open class AdListener {
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

class AdLoader(private val adListener: AdListener) {
    /**
     * The failure reaches the listener before loadAd returns, whereas the library's AdLoader
     * reports results later on the main thread.
     */
    fun loadAd(request: AdRequest) = adListener.onAdFailedToLoad(noFill())

    class Builder(context: Context, adUnitId: String) {
        private var adListener = AdListener()
        fun forUnifiedNativeAd(listener: com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener) = this
        fun withNativeAdOptions(options: com.google.android.gms.ads.formats.NativeAdOptions) = this
        fun withAdListener(listener: AdListener) = apply { adListener = listener }
        fun build() = AdLoader(adListener)
    }
}

class VideoOptions {
    class Builder {
        fun build() = VideoOptions()
    }
}

class VideoController {
    var videoLifecycleCallbacks: VideoLifecycleCallbacks? = null

    fun hasVideoContent() = false

    abstract class VideoLifecycleCallbacks {
        open fun onVideoEnd() {}
    }
}
