// Stand-in for the Umeng push SDK's setting callback (com.umeng.message.api.UPushSettingCallback),
// which is not served: the result of PushAgent.enable.
package com.umeng.message.api

interface UPushSettingCallback {

    /**
     * The setting took effect.
     */
    fun onSuccess()

    /**
     * The setting failed with [errCode] and its description.
     */
    fun onFailure(errCode: String, errDesc: String)
}
