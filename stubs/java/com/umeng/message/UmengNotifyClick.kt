// Stand-in for the Umeng push SDK's vendor-channel click helper (com.umeng.message.UmengNotifyClick),
// which is not served. Only the members the app calls: it reads the push message carried by the
// intent that opened the activity (a JSON string in the extra EXTRA_MESSAGE) and hands it to
// onMessage on the main thread. Intents without a readable message are ignored.
package com.umeng.message

import android.app.Activity
import android.content.Intent
import android.util.Log
import com.umeng.message.entity.UMessage
import org.json.JSONException
import org.json.JSONObject

abstract class UmengNotifyClick {

    /**
     * Receives the message of a clicked push notification.
     */
    abstract fun onMessage(msg: UMessage)

    /**
     * Reads the message from the intent that created [activity].
     */
    fun onCreate(activity: Activity, intent: Intent?) {
        deliver(intent)
    }

    /**
     * Reads the message from a later intent of the same activity.
     */
    fun onNewIntent(intent: Intent?) {
        deliver(intent)
    }

    private fun deliver(intent: Intent?) {
        val json = intent?.getStringExtra(EXTRA_MESSAGE) ?: return
        val raw = try {
            JSONObject(json)
        } catch (e: JSONException) {
            Log.w("UmengNotifyClick", "unreadable push message", e)
            return
        }
        onMessage(UMessage(raw))
    }

    companion object {
        /** The intent extra holding the message's JSON payload. */
        const val EXTRA_MESSAGE = "umeng_push_message"
    }
}
