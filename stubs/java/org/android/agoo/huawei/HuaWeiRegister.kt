// Stand-in for the Umeng/Agoo Huawei push channel (org.android.agoo.huawei.HuaWeiRegister), which is not
// served. Only the member the app calls: there is no Huawei push service here, so registering
// the channel only writes a line to android.util.Log (tag "AgooVendor") saying it is unavailable.
package org.android.agoo.huawei

import android.content.Context
import android.util.Log

object HuaWeiRegister {

    /**
     * Asks to register the Huawei channel; it is not available here, so nothing is registered.
     */
    @JvmStatic
    fun register(context: Context) {
        Log.i("AgooVendor", "Huawei push channel unavailable; not registered (${context.packageName})")
    }
}
