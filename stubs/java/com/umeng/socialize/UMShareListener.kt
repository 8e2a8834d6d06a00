// Stand-in for the Umeng share SDK's listener (com.umeng.socialize.UMShareListener), which is not
// served: the callbacks ShareAction.share delivers.
package com.umeng.socialize

import com.umeng.socialize.bean.SHARE_MEDIA

interface UMShareListener {

    /** The share was handed to [platform] (or the system share sheet when null). */
    fun onStart(platform: SHARE_MEDIA?)

    /** The share finished for [platform]. */
    fun onResult(platform: SHARE_MEDIA?)

    /** The share could not be made for [platform], because of [t]. */
    fun onError(platform: SHARE_MEDIA?, t: Throwable?)

    /** The user cancelled the share to [platform]. */
    fun onCancel(platform: SHARE_MEDIA?)
}
