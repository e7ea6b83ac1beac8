@file:JvmName("AdsManagerKt")

package com.valtavo.wormhole.app.utils

/**
 * Ad unit id used by every interstitial that AdsManager requests.
 */
const val ADMOB_INTER = "ca-app-pub-0000000000000000/0000000000"
