// Stand-in for the Google Mobile Ads SDK: a load failure.
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)
