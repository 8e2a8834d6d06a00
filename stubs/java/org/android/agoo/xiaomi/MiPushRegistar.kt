// Stand-in for the Umeng/Agoo Xiaomi push channel (org.android.agoo.xiaomi.MiPushRegistar), which is not
// served. Only the member the app calls: there is no Xiaomi push service here, so registering
// the channel only writes a line to android.util.Log (tag "AgooVendor") saying it is unavailable.
package org.android.agoo.xiaomi

import android.content.Context
import android.util.Log

object MiPushRegistar {

    /**
     * Asks to register the Xiaomi channel; it is not available here, so nothing is registered.
     */
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String, checkManifest: Boolean) {
        Log.i("AgooVendor", "Xiaomi push channel unavailable; not registered (appId=$appId)")
    }
}
