/*
 * Stand-in for Google Mobile Ads rewarded ads (not served by the registries). By default no ad
 * loads; a test's own call to RewardedAd.nextOutcome chooses what the next requested ad does.
 * Answers come on the main thread, after the call, as the real service's do.
 */
package com.google.android.gms.ads.rewarded

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.noFill

class RewardedAd(context: Context, adUnitId: String) {
    enum class Outcome { NO_FILL, REWARDED, CLOSED_EARLY }

    private var outcome = Outcome.NO_FILL
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest, callback: RewardedAdLoadCallback) {
        outcome = nextOutcome
        nextOutcome = Outcome.NO_FILL
        Handler(Looper.getMainLooper()).post {
            isLoaded = outcome != Outcome.NO_FILL
            if (isLoaded) callback.onRewardedAdLoaded() else callback.onRewardedAdFailedToLoad(noFill())
        }
    }

    fun show(activity: Activity, callback: RewardedAdCallback) {
        Handler(Looper.getMainLooper()).post {
            if (outcome == Outcome.REWARDED) callback.onUserEarnedReward()
            callback.onRewardedAdClosed()
        }
    }

    companion object {
        var nextOutcome = Outcome.NO_FILL
    }
}

abstract class RewardedAdLoadCallback {
    open fun onRewardedAdLoaded() {}
    open fun onRewardedAdFailedToLoad(error: LoadAdError) {}
}

/**
 * The library's callback also reports the ad opening and the ad failing to show, and it passes a
 * reward item to onUserEarnedReward; this stub has neither.
 */
abstract class RewardedAdCallback {
    abstract fun onUserEarnedReward()
    open fun onRewardedAdClosed() {}
}
