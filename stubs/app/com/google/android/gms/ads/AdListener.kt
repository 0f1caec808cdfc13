/*
 * Stand-in for the Google Mobile Ads SDK's ad listener (not served here): the stand-in ads never
 * call it, since no ad ever loads.
 */
package com.google.android.gms.ads

abstract class AdListener {
    open fun onAdClosed() {}
}
