// Stand-in for the Google Mobile Ads SDK: ad event callbacks, all no-ops.
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
    open fun onAdClosed() {}
    open fun onAdLeftApplication() {}
    open fun onAdClicked() {}
    open fun onAdOpened() {}
}
