/*
 * Stand-in for Google Mobile Ads initialization (not served by the registries).
 */
package com.google.android.gms.ads.initialization

class InitializationStatus

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}
