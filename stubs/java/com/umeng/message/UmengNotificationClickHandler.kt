// Stand-in for the Umeng push SDK's notification click handler
// (com.umeng.message.UmengNotificationClickHandler), which is not served. Only the members the app
// overrides: the default handling starts the app (or the activity the message names) and logs the
// rest to android.util.Log under the tag "UmengClickHandler".
package com.umeng.message

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.util.Log
import com.umeng.message.entity.UMessage

open class UmengNotificationClickHandler {

    /**
     * Handles a click whose action the app defines itself. By default it only logs.
     */
    open fun dealWithCustomAction(context: Context?, msg: UMessage?) {
        Log.i(TAG, "custom action $msg")
    }

    /**
     * Opens the activity named by the message's "activity" field (a class name in this app); a
     * message without one, or naming an activity that can't be started, starts the app instead.
     */
    open fun openActivity(context: Context, msg: UMessage) {
        val name = msg.getRaw().optString("activity")
        if (name.isNotBlank()) {
            val intent = Intent().setComponent(ComponentName(context.packageName, name))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            try {
                context.startActivity(intent)
                return
            } catch (e: RuntimeException) {
                Log.w(TAG, "can't open $name", e)
            }
        }
        launchApp(context, msg)
    }

    /**
     * Starts the app through its launcher intent; does nothing if it has none.
     */
    open fun launchApp(context: Context, msg: UMessage) {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
        if (intent == null) {
            Log.w(TAG, "no launch intent for ${context.packageName}")
            return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: RuntimeException) {
            Log.w(TAG, "can't launch app", e)
        }
    }

    /**
     * A notification was swiped away. By default it only logs.
     */
    open fun dismissNotification(context: Context, msg: UMessage) {
        Log.i(TAG, "dismissed $msg")
    }

    private companion object {
        const val TAG = "UmengClickHandler"
    }
}
