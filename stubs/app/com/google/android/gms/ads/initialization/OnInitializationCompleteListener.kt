/*
 * Stand-in for the Google Mobile Ads SDK's initialization callback (not served here).
 */
package com.google.android.gms.ads.initialization

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(status: InitializationStatus)
}
