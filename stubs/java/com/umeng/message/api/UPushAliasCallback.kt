// Stand-in for the Umeng push SDK's alias callback (com.umeng.message.api.UPushAliasCallback),
// which is not served: the result of PushAgent.setAlias / deleteAlias.
package com.umeng.message.api

interface UPushAliasCallback {

    /**
     * Receives whether the alias change took effect and a message describing it.
     */
    fun onMessage(isSuccess: Boolean, message: String?)
}
