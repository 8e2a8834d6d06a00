/*
 * Receives notification events from the Hyphenate SDK and reports each outcome as a PushResult to
 * the listener returned by ImConversationManager.getContextDataListener(). An arrival is logged,
 * then ignored if context or message is null. If the app is in the foreground, the listener gets a
 * result that carries only a description. If the SDK marks the message as not needing a
 * notification, the extras JSON is parsed into PushData and sent flagged for in-app display;
 * otherwise only a description is sent. Clicks are only logged.
 */
package com.garsaren.glow.im.push

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import com.hyphenate.notification.EMNotificationMessage
import com.hyphenate.notification.core.EMNotificationIntentReceiver
import com.garsaren.glow.common.bean.push.PushData
import com.garsaren.glow.common.util.AppFrontBackHelper
import unnamed.GsonProvider
import unnamed.ImConversationManager
import unnamed.Logger
import unnamed.PushResult

class OnlinePushReceiver : EMNotificationIntentReceiver() {

    companion object {
        const val LOG_TAG = "inAppPush"
    }

    /**
     * Nothing happens on a click beyond logging; no listener is called and no screen is opened.
     */
    override fun onNotificationClick(context: Context?, message: EMNotificationMessage?) {
        Logger.e(LOG_TAG) { "[onNotificationClick] message = $message" }
    }

    override fun onNotifyMessageArrived(context: Context?, message: EMNotificationMessage?) {
        super.onNotifyMessageArrived(context, message)
        Logger.e(LOG_TAG) { "[onNotifyMessageArrived] message = $message" }
        // The superclass call and the log run before this check, so they still see null input.
        if (message == null || context == null) return

        // This may be null; each handle call below uses a safe call, so with no listener the event
        // is simply dropped.
        val dataTransformer = ImConversationManager.getContextDataListener()
        // The foreground check comes before isNeedNotification, so a foreground app never reaches
        // the parsing below.
        if (AppFrontBackHelper.isInForeground) {
            Logger.e(LOG_TAG) { "[onNotifyMessageArrived] app处在前台，不推送" }
            dataTransformer?.handle(context, PushResult(pushDescri = "app处在前台，不推送"))
            return
        }
        if (!message.isNeedNotification) {
            // 自己判断处理推送
            Logger.e(LOG_TAG) { "[onNotifyMessageArrived] isNeedNotification == false, 自己处理推送" }
            Logger.e(LOG_TAG) { "[onNotifyMessageArrived] 通知权限 = ${NotificationManagerCompat.from(context).areNotificationsEnabled()}" }
            val pushData = GsonProvider.gson.fromJson(message.extras, PushData::class.java)
            // The copy replaces id, title and content with the notification's own fields while the
            // other parsed PushData fields are kept; a notify id of 1024, for example, becomes the
            // id "1024".
            dataTransformer?.handle(
                context, PushResult(
                    isShowInApp = true,
                    pushData.copy(
                        // 如果是这个途径收到的event
                        // 把notifyId作为这个event的唯一标识
                        id = message.notificationNotifyId.toString(),
                        title = message.notificationTitle,
                        content = message.notificationContent
                    )
                )
            )
        } else {
            Logger.e(LOG_TAG) { "[onNotifyMessageArrived] isNeedNotification == true, 不处理推送" }
            // In this branch the extras are never parsed; the listener gets only a description
            // string.
            dataTransformer?.handle(
                context,
                PushResult(pushDescri = "isNeedNotification == true, 不处理推送")
            )
        }
    }
}
