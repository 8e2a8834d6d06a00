// Stand-in for the Pangle (CSJ) ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager), which
// is not served. Only the member the app calls: it makes the ad loaders, which never fill here.
package com.bytedance.sdk.openadsdk

import android.content.Context

class TTAdManager internal constructor() {

    /**
     * A loader for ads shown in [context].
     */
    fun createAdNative(context: Context?): TTAdNative = TTAdNative()
}
