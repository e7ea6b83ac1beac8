/*
 * Runs an action after an interstitial ad, or right away for subscribers. Each call builds and
 * loads a new ad, and its listener shows the ad and then runs the callback. A failed load runs the
 * callback without an ad. destroy() sets a flag that the listener checks, so an ad that finishes
 * loading after the activity has ended is not shown.
 */
package com.valtavo.wormhole.app.utils

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.LoadAdError
import com.valtavo.wormhole.app.data.UserDataSource

const val ADMOB_INTER = "ca-app-pub-0000000000000000/0000000000"

class AdsManager(private val activity: Activity) {
    private lateinit var interstitialAd: InterstitialAd
    /**
     * Set only by destroy(). It is read when a load finishes, because loading is asynchronous and
     * can complete after the activity is gone.
     */
    private var isActivityDestroyed: Boolean = false

    fun loadAndShow(onAdFinish: () -> Unit, event: String) {
        if (UserDataSource(activity).isSubscribed()) {
            onAdFinish.invoke()
            return
        }
        Analytics.logFirebaseEvent("ads_admob_${event}_want_to_show")
        interstitialAd = InterstitialAd(activity)
        interstitialAd.adUnitId = ADMOB_INTER
        interstitialAd.adListener = object : AdListener() {
            override fun onAdLoaded() {
                Analytics.logFirebaseEvent("ads_admob_show")
                if (!isActivityDestroyed)
                    interstitialAd.show()
                // This runs right after show() returns, and also when the show was skipped, so the
                // caller moves on in both cases.
                onAdFinish.invoke()
            }

            override fun onAdFailedToLoad(adError: LoadAdError) {
                Log.e(
                    "TAG",
                    "ads_admob_failed_to_load"
                )
                Analytics.logFirebaseEvent("ads_admob_failed_to_load")
                onAdFinish.invoke()
            }

            override fun onAdClosed() {

            }

            override fun onAdLeftApplication() {

            }

            override fun onAdClicked() {

            }

            override fun onAdOpened() {

            }
        }
        interstitialAd.loadAd(AdRequest.Builder().build())
    }

    fun destroy() {
        isActivityDestroyed = true
    }
}
