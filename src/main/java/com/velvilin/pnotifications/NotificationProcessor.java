/*
 * Turns an incoming push data bundle into a system notification when the game is not in the
 * foreground, and only logs pushes that arrive while it is. handle first requires the bundle to
 * carry a String under the "extra" key. It then builds a notification whose tap opens
 * PushOpenedActivity with that string attached. The title and text come from the bundle's "title"
 * and "body" keys, and each notification takes a fresh id from a shared counter.
 */
package com.velvilin.pnotifications;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import java.util.concurrent.atomic.AtomicInteger;

public class NotificationProcessor {
    /**
     * The counter is shared by all notifications and starts at 0, so the first id handed out is 1.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    private static String title = "title";
    private static String body = "body";

    public static String extra = "extra";

    public static void handle(Bundle extras, Context context) {
        if (!isValid(extras)) {
            PushNotifications.Log("bundle is not valid");
            return;
        }
        PushNotifications.Log("Received push from GCM");

        // This is true only after PushNotifications.init has finished and between its onResume and
        // onPause calls, so every push before init becomes a notification.
        if (!PushNotifications.IsActivityInForeground()) {
            PushNotifications.Log("Activity in the background, creating push object");

            String msg_data = extras.getString(extra);
            if (msg_data == null)
                msg_data = "";
            int id = getID();

            Intent notificationIntent = new Intent(context, PushOpenedActivity.class);
            notificationIntent.putExtra(extra, msg_data);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The same id is the request code and the notification id. Distinct request codes keep
            // each pending intent and its extra apart. FLAG_CANCEL_CURRENT replaces any pending
            // intent with the same code; Android 12+ also wants FLAG_IMMUTABLE.
            PendingIntent contentIntent = PendingIntent.getActivity(context, id, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            // A missing "title" or "body" key just leaves that text empty; only "extra" is
            // checked.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, PushNotifications.CHANNEL_ID)
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(getTitle(extras))
                    .setContentText(getMessageText(extras))
                    .setAutoCancel(true)
                    .setContentIntent(contentIntent);

            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
            notificationManager.notify(id, builder.build());
        } else {
            PushNotifications.Log("activity is in foreground, ignore push data");
        }


    }

    private static CharSequence getMessageText(Bundle extras) {
        return extras.getCharSequence(body);
    }

    private static CharSequence getTitle(Bundle extras) {
        return extras.getCharSequence(title);
    }

    /**
     * An empty bundle fails first. Otherwise the bundle passes only when "extra" maps to a String,
     * which may be empty.
     */
    private static boolean isValid(Bundle extras) {
        if (extras.isEmpty()) return false;
        // has atleast extra param
        String msg_data = extras.getString(extra);
        if (msg_data == null) return false;
        return true;
    }

    public static int getID() {
        // incrementAndGet keeps ids distinct across threads; after Integer.MAX_VALUE the next id
        // wraps to Integer.MIN_VALUE.
        return idCounter.incrementAndGet();
    }
}
