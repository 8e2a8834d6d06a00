// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMNotificationMessage is one push
// notification as handed to EMNotificationIntentReceiver: id, title, content, the extras JSON and
// whether the system should show it by itself. It travels in an Intent (see toIntent/fromIntent).
package com.hyphenate.notification;

import android.content.Intent;

/** One push notification. */
public class EMNotificationMessage {

    static final String EXTRA_NOTIFY_ID = "com.hyphenate.notification.NOTIFY_ID";
    static final String EXTRA_TITLE = "com.hyphenate.notification.TITLE";
    static final String EXTRA_CONTENT = "com.hyphenate.notification.CONTENT";
    static final String EXTRA_EXTRAS = "com.hyphenate.notification.EXTRAS";
    static final String EXTRA_NEED_NOTIFICATION = "com.hyphenate.notification.NEED_NOTIFICATION";

    private final int notificationNotifyId;
    private final String notificationTitle;
    private final String notificationContent;
    private final String extras;
    private final boolean needNotification;

    /**
     * A notification.
     *
     * @param notifyId         its id
     * @param title            its title
     * @param content          its text
     * @param extras           app data as a JSON object string ("{}" when null)
     * @param needNotification true when the system shows it by itself, false when the app does
     */
    public EMNotificationMessage(int notifyId, String title, String content, String extras,
                                 boolean needNotification) {
        this.notificationNotifyId = notifyId;
        this.notificationTitle = title;
        this.notificationContent = content;
        this.extras = extras == null ? "{}" : extras;
        this.needNotification = needNotification;
    }

    /** The notification id. */
    public int getNotificationNotifyId() {
        return notificationNotifyId;
    }

    /** The title. */
    public String getNotificationTitle() {
        return notificationTitle;
    }

    /** The text. */
    public String getNotificationContent() {
        return notificationContent;
    }

    /** App data as a JSON object string. */
    public String getExtras() {
        return extras;
    }

    /** True when the system shows the notification by itself, false when the app must. */
    public boolean isNeedNotification() {
        return needNotification;
    }

    /** Writes this notification into the intent's extras and returns the intent. */
    public Intent toIntent(Intent intent) {
        return intent.putExtra(EXTRA_NOTIFY_ID, notificationNotifyId)
                .putExtra(EXTRA_TITLE, notificationTitle)
                .putExtra(EXTRA_CONTENT, notificationContent)
                .putExtra(EXTRA_EXTRAS, extras)
                .putExtra(EXTRA_NEED_NOTIFICATION, needNotification);
    }

    /** Reads a notification written by {@link #toIntent}, or null when the intent holds none. */
    public static EMNotificationMessage fromIntent(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_NOTIFY_ID)) {
            return null;
        }
        return new EMNotificationMessage(
                intent.getIntExtra(EXTRA_NOTIFY_ID, 0),
                intent.getStringExtra(EXTRA_TITLE),
                intent.getStringExtra(EXTRA_CONTENT),
                intent.getStringExtra(EXTRA_EXTRAS),
                intent.getBooleanExtra(EXTRA_NEED_NOTIFICATION, true));
    }

    @Override
    public String toString() {
        return "EMNotificationMessage{id=" + notificationNotifyId + ", title=" + notificationTitle
                + ", content=" + notificationContent + ", extras=" + extras
                + ", needNotification=" + needNotification + "}";
    }
}
