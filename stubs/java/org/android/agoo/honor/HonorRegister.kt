// Stand-in for the Umeng/Agoo Honor push channel (org.android.agoo.honor.HonorRegister), which is not
// served. Only the member the app calls: there is no Honor push service here, so registering
// the channel only writes a line to android.util.Log (tag "AgooVendor") saying it is unavailable.
package org.android.agoo.honor

import android.content.Context
import android.util.Log

object HonorRegister {

    /**
     * Asks to register the Honor channel; it is not available here, so nothing is registered.
     */
    @JvmStatic
    fun register(context: Context) {
        Log.i("AgooVendor", "Honor push channel unavailable; not registered (${context.packageName})")
    }
}
