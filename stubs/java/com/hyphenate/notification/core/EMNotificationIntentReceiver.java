// Stand-in for the IM SDK (com.hyphenate): the served SDK's core is an Android native library that
// cannot load on the JVM and it needs its vendor's servers. EMNotificationIntentReceiver is the
// broadcast receiver the app extends to hear push notifications: a broadcast with ACTION_ARRIVED
// or ACTION_CLICKED carrying an EMNotificationMessage (EMNotificationMessage.toIntent) reaches
// onNotifyMessageArrived or onNotificationClick. The stand-in has no push service; whatever plays
// the push channel sends these broadcasts.
package com.hyphenate.notification.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.notification.EMNotificationMessage;
import com.hyphenate.util.EMLog;

/** Receives push notification broadcasts and hands them to the two callbacks. */
public class EMNotificationIntentReceiver extends BroadcastReceiver {

    /** Action of a broadcast for a notification that arrived. */
    public static final String ACTION_ARRIVED = "com.hyphenate.notification.ARRIVED";
    /** Action of a broadcast for a notification the user tapped. */
    public static final String ACTION_CLICKED = "com.hyphenate.notification.CLICKED";

    private static final String TAG = "EMNotificationReceiver";

    /** Dispatches ACTION_ARRIVED and ACTION_CLICKED broadcasts; other intents are ignored. */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        EMNotificationMessage message = EMNotificationMessage.fromIntent(intent);
        if (ACTION_ARRIVED.equals(intent.getAction())) {
            onNotifyMessageArrived(context, message);
        } else if (ACTION_CLICKED.equals(intent.getAction())) {
            onNotificationClick(context, message);
        }
    }

    /** A notification arrived. The base logs it; subclasses decide whether to show it. */
    public void onNotifyMessageArrived(Context context, EMNotificationMessage message) {
        EMLog.i(TAG, "notification arrived: " + message);
    }

    /**
     * The user tapped a notification. The base opens the app's launcher activity in a new task;
     * subclasses may override.
     */
    public void onNotificationClick(Context context, EMNotificationMessage message) {
        EMLog.i(TAG, "notification clicked: " + message);
        if (context == null) {
            return;
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
        }
    }
}
