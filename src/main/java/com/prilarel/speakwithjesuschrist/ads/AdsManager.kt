/*
 * Loads one rewarded ad at a time and shows it. createRewardedAd keeps the activity, builds the ad
 * and calls back once loading ends, whether it succeeded or not. loadRewardedAd must come after
 * that call, since both lateinit fields are only set there; it shows the ad on the kept activity
 * and turns the ad callbacks into an AdResponse. The companion holds the ad unit ids.
 */
package com.prilarel.speakwithjesuschrist.ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdCallback
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/**
 * Rewarded ads: createRewardedAd requests one and reports back once the request is answered,
 * loadRewardedAd then shows it and tells how it went.
 */
class AdsManager {

    private lateinit var activity: Activity
    /**
     * Replaced on every createRewardedAd call, so only the latest ad is ever shown.
     */
    private lateinit var rewardedAd: RewardedAd

    fun createRewardedAd(activity: Activity, onAdRequested: () -> Unit) {
        this.activity = activity
        rewardedAd = RewardedAd(activity, rewardedId)
        rewardedAd.loadAd(AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            // Success and failure end in the same callback, so the caller only learns that the
            // request was answered; loadRewardedAd checks isLoaded to tell which.
            override fun onRewardedAdLoaded() = onAdRequested()
            override fun onRewardedAdFailedToLoad(error: LoadAdError) = onAdRequested()
        })
    }

    /**
     * NoLoaded when no ad was loaded, Success when the user earned the reward, Failed when the ad
     * was closed before.
     */
    fun loadRewardedAd(listener: (AdResponse) -> Unit) {
        if (!rewardedAd.isLoaded) {
            listener(AdResponse.NoLoaded)
            return
        }
        var rewarded = false
        rewardedAd.show(activity, object : RewardedAdCallback() {
            override fun onUserEarnedReward() {
                rewarded = true
            }
            override fun onRewardedAdClosed() = listener(if (rewarded) AdResponse.Success else AdResponse.Failed)
        })
    }

    companion object {
        const val bannerId = "ca-app-pub-3940256099942544/6300978111"
        const val rewardedId = "ca-app-pub-3940256099942544/5224354917"

        fun getAdAdaptativeId(): String = "ca-app-pub-3940256099942544/2247696110"
    }
}
