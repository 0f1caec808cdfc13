/*
 * Stand-in for the Google Mobile Ads SDK's initialization status (not served here): no adapters.
 */
package com.google.android.gms.ads.initialization

interface InitializationStatus
