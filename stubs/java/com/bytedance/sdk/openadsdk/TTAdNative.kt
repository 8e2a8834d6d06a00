// Stand-in for the Pangle (CSJ) ad SDK's ad loader (com.bytedance.sdk.openadsdk.TTAdNative), which
// is not served. Only the members the app calls. The ad network can't be reached here, so every
// splash request ends in onSplashLoadFail with NO_FILL, on the main thread after the call.
package com.bytedance.sdk.openadsdk

import android.os.Handler
import android.os.Looper
import android.util.Log

class TTAdNative internal constructor() {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Requests a splash ad for [slot], waiting at most [timeoutMs]. No ad fills here: [listener]
     * gets onSplashLoadFail with [NO_FILL].
     */
    fun loadSplashAd(slot: AdSlot, listener: CSJSplashAdListener, timeoutMs: Int) {
        Log.i(TAG, "splash request $slot timeout=$timeoutMs: no fill")
        mainHandler.post {
            listener.onSplashLoadFail(CSJAdError(NO_FILL, "no ad fill: the ad network is not available"))
        }
    }

    /**
     * Events of a splash ad request.
     */
    interface CSJSplashAdListener {
        /** The ad was loaded (its rendering follows). */
        fun onSplashLoadSuccess()

        /** No ad was loaded, because of [error]. */
        fun onSplashLoadFail(error: CSJAdError?)

        /** The ad was rendered and can be shown. */
        fun onSplashRenderSuccess(ad: CSJSplashAd?)

        /** The ad was loaded but could not be rendered, because of [error]. */
        fun onSplashRenderFail(splashAd: CSJSplashAd?, error: CSJAdError?)
    }

    companion object {
        private const val TAG = "TTAdNative"

        /** The error code of a request that no ad filled. */
        const val NO_FILL = 20001
    }
}
