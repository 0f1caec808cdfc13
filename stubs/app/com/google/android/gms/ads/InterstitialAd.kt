/*
 * Stand-in for the Google Mobile Ads SDK's interstitial (not served here): loadAd never loads an
 * ad, so isLoaded stays false and show() has nothing to show.
 */
package com.google.android.gms.ads

import android.content.Context

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var adListener: AdListener? = null
    val isLoaded: Boolean
        get() = false

    fun loadAd(request: AdRequest) {}

    fun show() {}
}
