// Stand-in for the Umeng common SDK's OAID callback (com.umeng.commonsdk.listener.OnGetOaidListener),
// which is not served: the interface the app implements to receive the OAID from
// UMConfigure.getOaid.
package com.umeng.commonsdk.listener

interface OnGetOaidListener {

    /**
     * Receives the device's OAID, or null when it cannot be had.
     */
    fun onGetOaid(oaid: String?)
}
