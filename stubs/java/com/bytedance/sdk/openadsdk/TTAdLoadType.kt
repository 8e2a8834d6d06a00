// Stand-in for the Pangle (CSJ) ad SDK's load type (com.bytedance.sdk.openadsdk.TTAdLoadType),
// which is not served: how an ad request is meant to be used. Only the value the app names.
package com.bytedance.sdk.openadsdk

enum class TTAdLoadType {
    /** The ad is loaded to be shown now. */
    LOAD
}
