// Stand-in for the Pangle (CSJ) ad SDK's entry (com.bytedance.sdk.openadsdk.TTAdSdk), which is not
// served. Only the members the app calls. Initialisation keeps the configuration and succeeds (on
// the main thread, after the call), so the app goes on to request ads; the ad network can't be
// reached here, so every request then reports no fill (see TTAdNative).
package com.bytedance.sdk.openadsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object TTAdSdk {

    private val manager = TTAdManager()

    /** The configuration given to [init]; null before. */
    @Volatile
    var config: TTAdConfig? = null
        private set

    /**
     * Initialises the SDK with [config]; [callback] hears success once done.
     */
    @JvmStatic
    fun init(context: Context, config: TTAdConfig, callback: InitCallback?) {
        this.config = config
        Log.i("TTAdSdk", "init appId=${config.appId}; ads will not fill")
        callback ?: return
        Handler(Looper.getMainLooper()).post { callback.success() }
    }

    /**
     * The ad manager.
     */
    @JvmStatic
    fun getAdManager(): TTAdManager = manager

    /**
     * The outcome of [init].
     */
    interface InitCallback {
        /** The SDK is ready. */
        fun success()

        /** The SDK could not start: [code] and [message]. */
        fun fail(code: Int, message: String?)
    }
}
