// Stand-in for the Umeng push SDK's registration callback
// (com.umeng.message.api.UPushRegisterCallback), which is not served: the result of
// PushAgent.register.
package com.umeng.message.api

interface UPushRegisterCallback {

    /**
     * Registration succeeded; [deviceToken] identifies this installation.
     */
    fun onSuccess(deviceToken: String)

    /**
     * Registration failed with [errCode] and its description.
     */
    fun onFailure(errCode: String, errDesc: String)
}
