// Stand-in for the Umeng/Agoo vivo push channel (org.android.agoo.vivo.VivoRegister), which is not
// served. Only the member the app calls: there is no vivo push service here, so registering
// the channel only writes a line to android.util.Log (tag "AgooVendor") saying it is unavailable.
package org.android.agoo.vivo

import android.content.Context
import android.util.Log

object VivoRegister {

    /**
     * Asks to register the vivo channel; it is not available here, so nothing is registered.
     */
    @JvmStatic
    fun register(context: Context) {
        Log.i("AgooVendor", "vivo push channel unavailable; not registered (${context.packageName})")
    }
}
