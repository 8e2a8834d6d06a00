/*
 * Handles notification permission and posting of local notifications.
 * requestNotificationPermission asks for POST_NOTIFICATIONS at runtime when the context can host
 * the request, otherwise it opens the app's system settings page. showNotificationGuide shows a
 * guide dialog and records that it did so in MMKV. sendNotification makes sure the channel exists
 * and posts the given data under its notification id.
 */
package unnamed

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import com.garsaren.glow.common.util.R
import com.tencent.mmkv.MMKV

object PushNotifier {
    const val IN_APP_PUSH_KEY = "inAppPush"
    private const val MMKV_ID = "ConversationImpl"
    private const val KEY_ASKED_PERMISSION = "ASKED_FOR_NOTIFICATION_PERMISSION"
    private val mmkv: MMKV = MMKV.mmkvWithID(MMKV_ID)
    /**
     * Backed by the delegate over the ConversationImpl MMKV instance under KEY_ASKED_PERMISSION
     * with default false; in this object only showNotificationGuide sets it.
     */
    var hasShowDialog: Boolean by PrimitiveMmkvDelegate(Boolean::class, mmkv, KEY_ASKED_PERMISSION, false)

    private const val CHANNEL_ID = "in_app_push_channel_id"
    fun requestNotificationPermission(context: Context) {
        // Does nothing when notifications are already enabled.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            val permissionRequestHost = context as? PermissionRequestHost
            val permissionRequester = context as? PermissionRequester
            // The runtime request is used only on API 33 or later and only when the context
            // implements both interfaces; the result listener ignores the outcome.
            if (Build.VERSION.SDK_INT >= 33 && permissionRequestHost != null && permissionRequester != null) {
                permissionRequestHost.requestPermissionsAsync(
                    requestContext = permissionRequester,
                    permissions = arrayOf("android.permission.POST_NOTIFICATIONS"),
                    needShowDescriptionDialog = true,
                    resultListenerAsync = object : PermissionResultListener {
                        override fun onResult(
                            permissions: Array<String>,
                            grantResults: IntArray
                        ) {
                            // nothing
                        }
                    }
                )
            } else {
                // Fallback for older APIs or contexts that cannot host the request: opens this
                // package's details screen in system settings.
                context.startActivity(Intent().apply {
                    val packageName = context.packageName
                    action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    data = Uri.fromParts("package", packageName, null)
                })
            }
        }
    }

    fun showNotificationGuide(context: Context, fm: FragmentManager) {
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            // The flag is set before the dialog is shown, so it records that the guide was
            // attempted.
            hasShowDialog = true
            NotificationGuideDialog().show(fm, "NotificationGuideDialogFragment")
        }
    }

    fun sendNotification(context: Context, data: NotificationData) {
        // Looks up the manager through the app-wide context, not the given one, and returns
        // silently if it is unavailable.
        val notificationManager = ContextCompat.getSystemService(
            AppHolder.instance.context,
            NotificationManager::class.java
        ) ?: return

        // Android 8.0 设置通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
            ) {
            // Runs on every send; re-creating a channel with an existing id adds no second
            // channel.
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    CHANNEL_ID,
                    "新消息",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
            )
        }

        // The channel id is set explicitly because this builder constructor takes none; on API 26
        // and later it must match the channel created above.
        val builder = NotificationCompat.Builder(context)
            .setSmallIcon(R.drawable.common_notification_icon)
            .setLargeIcon(data.largeIcon)
            .setContentTitle(data.title)
            .setContentText(data.content)
            .setContentIntent(data.contentIntent)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setChannelId(CHANNEL_ID)
            .setAutoCancel(true)

        val notification = builder.build()

        // A repeated notificationId replaces the earlier notification instead of adding another.
        notificationManager.notify(
            data.notificationId,
            notification
        )

        // Logs title and content at error level under the in-app push tag after every post.
        Logger2.e(IN_APP_PUSH_KEY) {
            "[sendNotification] 发送通知，title = ${data.title}, content = ${data.content}"
        }
    }
}
