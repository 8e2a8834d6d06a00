// Stand-in for the Pangle (CSJ) ad SDK's splash ad (com.bytedance.sdk.openadsdk.CSJSplashAd),
// which is not served. Only the members the app calls. The ad network can't be reached here, so
// no request ever fills and no CSJSplashAd is ever handed to the app; the type is what the app's
// listeners name.
package com.bytedance.sdk.openadsdk

import android.view.View

interface CSJSplashAd {

    /** The ad's view, to be added to the app's container. */
    val splashView: View?

    /** Hides the SDK's own skip button. */
    fun hideSkipButton()

    /** Sets the listener for the shown ad's events. */
    fun setSplashAdListener(listener: SplashAdListener?)

    /**
     * Events of a shown splash ad.
     */
    interface SplashAdListener {
        /** The ad was shown. */
        fun onSplashAdShow(splashAd: CSJSplashAd?)

        /** The ad was clicked. */
        fun onSplashAdClick(splashAd: CSJSplashAd?)

        /** The ad was closed, for the reason [closeType]. */
        fun onSplashAdClose(splashAd: CSJSplashAd?, closeType: Int)
    }
}
