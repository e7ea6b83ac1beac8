// Stand-in for the Google Mobile Ads SDK interstitial: loads nothing from any network, shows nothing.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

/** loadAd posts onAdLoaded on the main looper; show logs "show" under tag "InterstitialAd". */
class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null

    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.onAdLoaded() }
    }

    fun show() {
        Log.i("InterstitialAd", "show")
    }
}
