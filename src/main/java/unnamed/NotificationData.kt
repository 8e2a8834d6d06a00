package unnamed

import android.app.PendingIntent
import android.graphics.Bitmap

/**
 * One in-app notification for PushNotifier.sendNotification: posting again with the same
 * [notificationId] replaces the earlier notification.
 */
data class NotificationData(
    /** The system notification id. */
    val notificationId: Int,
    /** The title line; null shows none. */
    val title: String?,
    /** The text line; null shows none. */
    val content: String?,
    /** What a tap on the notification opens. */
    val contentIntent: PendingIntent?,
    /** The picture on the right of the notification; null shows none. */
    val largeIcon: Bitmap? = null
)
