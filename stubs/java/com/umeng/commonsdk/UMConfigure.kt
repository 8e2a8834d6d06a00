// Stand-in for the Umeng common SDK's configuration entry (com.umeng.commonsdk.UMConfigure), which
// is not served. It provides only the members the app calls: it remembers the app key, channel and
// device type it is given (nothing is sent anywhere) and logs them to android.util.Log under the
// tag "UMConfigure" when logging is enabled. No OAID provider exists here, so getOaid reports null.
package com.umeng.commonsdk

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.umeng.commonsdk.listener.OnGetOaidListener

object UMConfigure {

    private const val TAG = "UMConfigure"

    /** Device type of a phone, for [init]. */
    const val DEVICE_TYPE_PHONE = 1

    @Volatile
    private var logEnabled = false

    @Volatile
    private var appKey: String? = null

    @Volatile
    private var channel: String? = null

    /**
     * Turns the configuration log lines on or off.
     */
    @JvmStatic
    fun setLogEnabled(enabled: Boolean) {
        logEnabled = enabled
    }

    /**
     * Remembers [appKey] and [channel] before the user has agreed to the privacy terms; nothing is
     * collected until [init].
     */
    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
        this.appKey = appKey
        this.channel = channel
        log("preInit appKey=$appKey channel=$channel")
    }

    /**
     * Completes the set-up with [appKey], [channel], [deviceType] and the push secret. Calling it
     * again only replaces the remembered values.
     */
    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        this.appKey = appKey
        this.channel = channel
        log("init appKey=$appKey channel=$channel deviceType=$deviceType")
    }

    /**
     * Asks for the device's OAID. No OAID provider exists here, so [listener] gets null, on the
     * main thread, after this call returns.
     */
    @JvmStatic
    fun getOaid(context: Context, listener: OnGetOaidListener?) {
        listener ?: return
        Handler(Looper.getMainLooper()).post { listener.onGetOaid(null) }
    }

    private fun log(message: String) {
        if (logEnabled) Log.i(TAG, message)
    }
}
