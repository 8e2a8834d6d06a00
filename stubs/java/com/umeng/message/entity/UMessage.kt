// Stand-in for the Umeng push SDK's message (com.umeng.message.entity.UMessage), which is not
// served. Only what the app calls: a push message holding its raw JSON payload.
package com.umeng.message.entity

import org.json.JSONObject

/**
 * A push message made from its raw JSON payload [raw].
 */
class UMessage(private val raw: JSONObject) {

    /**
     * The message's payload as it arrived.
     */
    fun getRaw(): JSONObject = raw

    override fun toString(): String = "UMessage($raw)"
}
