/*
 * Handles push messages that arrive while the app runs, building its own notification only when
 * t21.d.a is zero or below and the SDK has not flagged the message for notification. The message
 * extras are parsed into a vx0, put into a Bundle and turned into a launch Intent, which is then
 * handed to qz0.a with the title, content and notify id. Null input, a failed parse or a flagged
 * message ends handling early.
 */
package com.garsaren.glow.business.conversation.push

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.hyphenate.notification.EMNotificationMessage
import com.hyphenate.notification.core.EMNotificationIntentReceiver

import unnamed.b31
import unnamed.dz0
import unnamed.hw0
import unnamed.jw0
import unnamed.oz0
import unnamed.qp0
import unnamed.qz0
import unnamed.rz0
import unnamed.t21
import unnamed.vx0
import unnamed.wa1

class OnlinePushReceiver : EMNotificationIntentReceiver() {
    override fun onNotifyMessageArrived(context: Context?, message: EMNotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        oz0.g("inAppPush", "onNotifyMessageArrived")
        // Null message or context stops here, after super has already run.
        val msg = message ?: return
        val ctx = context ?: return
        // Skip the local notification while t21's counter is active
        if (t21.d.a > 0) {
            oz0.g("inAppPush", "VOS 会话态，跳过系统通知")
            return
        }
        // Flagged messages are left to the SDK, so only unflagged ones get a local notification.
        if (msg.isNeedNotification) {
            oz0.g("inAppPush", "当前默认弹出通知栏")
            return
        }
        oz0.g("inAppPush", "isNeedNotification false")
        oz0.g("inAppPush", "弹出本地通知")
        // If the extras cannot be read as vx0, the chain yields null and the elvis return drops
        // the message.
        val vxInfo = b31.a().b(msg.extras, vx0::class.java)
        val intent: Intent = vxInfo?.let { payload ->
            Bundle().apply {
                jw0.r(this, dz0.a, payload)
                jw0.r(this, dz0.b, "JUMP_TO_MAIN_FROM_PUSH")
            }.let { extras -> hw0.e(qp0::class.java).a(ctx, extras) }
        } ?: return
        // Request code 0 with FLAG_UPDATE_CURRENT means that when intents match apart from extras,
        // a new PendingIntent overwrites the extras of an earlier one, so older notifications open
        // the newest payload.
        val signature = rz0(
            msg.notificationNotifyId,
            msg.notificationTitle,
            msg.notificationContent,
            PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT),
            null
        )
        qz0.a(ctx, signature)
    }

    /**
     * Clicks are only logged, and super is not called.
     */
    override fun onNotificationClick(context: Context?, message: EMNotificationMessage?) {
        oz0.g("inAppPush", "onNotificationClick")
    }
}
