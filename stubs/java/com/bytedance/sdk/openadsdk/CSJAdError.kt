// Stand-in for the Pangle (CSJ) ad SDK's error (com.bytedance.sdk.openadsdk.CSJAdError), which is
// not served: why an ad request gave no ad.
package com.bytedance.sdk.openadsdk

/**
 * An ad request's failure: [code] and a readable [msg].
 */
class CSJAdError(val code: Int, val msg: String?) {
    override fun toString(): String = "CSJAdError(code=$code, msg=$msg)"
}
