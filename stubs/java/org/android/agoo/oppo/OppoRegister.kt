// Stand-in for the Umeng/Agoo OPPO push channel (org.android.agoo.oppo.OppoRegister), which is not
// served. Only the member the app calls: there is no OPPO push service here, so registering
// the channel only writes a line to android.util.Log (tag "AgooVendor") saying it is unavailable.
package org.android.agoo.oppo

import android.content.Context
import android.util.Log

object OppoRegister {

    /**
     * Asks to register the OPPO channel; it is not available here, so nothing is registered.
     */
    @JvmStatic
    fun register(context: Context, appKey: String, appSecret: String) {
        Log.i("AgooVendor", "OPPO push channel unavailable; not registered (appKey=$appKey)")
    }
}
