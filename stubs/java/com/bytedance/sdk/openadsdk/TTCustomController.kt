// Stand-in for the Pangle (CSJ) ad SDK's privacy controller
// (com.bytedance.sdk.openadsdk.TTCustomController), which is not served: what the app lets the ad
// SDK read. Only the member the app overrides.
package com.bytedance.sdk.openadsdk

abstract class TTCustomController {

    /**
     * The device's OAID as the app hands it over; null by default (none given).
     */
    open fun getDevOaid(): String? = null
}
