/*
 * Bridges push registration and notification taps to a Unity game object by calling
 * UnitySendMessage through reflection. init runs once: it looks up UnityPlayer, registers for a
 * token through RegistrationGPS and forwards any non-empty token to the listener's
 * onRegistrationCompleted. It then creates the notification channel and marks the app resumed. All
 * state is static, so what init finds is shared with NotificationProcessor and PushOpenedActivity.
 * Data from a tapped push waits in coldStartNotificationMessage until onResume sends it to
 * onNotificationReceived, so the game must forward its onPause and onResume calls here.
 */
package com.velvilin.pnotifications;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Method;

public class PushNotifications {
    /**
     * NotificationProcessor builds its notifications on this id; createNotificationChannel
     * registers the channel under it.
     */
    public static final String CHANNEL_ID = "USPNotificationsChannel";
    private static Method unitySendMessage;
    private static String TAG = "USPNotifications";
    private static Activity currentActivity;
    private static String listenerName;
    private static String registrationTokenReceivedMethodName = "onRegistrationCompleted";
    private static String notificationReceivedMethodName = "onNotificationReceived";
    /**
     * This flag makes a second init call return at once. It is set last, so IsActivityInForeground
     * stays false until init has finished.
     */
    private static boolean initCompleted = false;
    private static boolean testMode = false;
    private static String coldStartNotificationMessage = null;
    private static boolean isActive = false;
    private RegistrationGPS registrationGPS;

    public void init(String senderId, String listenerObjectName) {
        if (initCompleted)
            return;
        listenerName = listenerObjectName;

        try {
            Log("trying to get unity activity");
            Class unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            unitySendMessage = unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
            // If the lookup fails, currentActivity stays null: channel creation is then skipped
            // and IsAppAlive reports false.
            currentActivity = (Activity) unityPlayer.getField("currentActivity").get(null);
            Log("init succeeded");
        } catch (Exception e) {
            e.printStackTrace();
            Log("init failed, unity class not found");
        }

        registrationGPS = new RegistrationGPS(new RegistrationGPS.RegistrationHandler() {
            @Override
            public void complete(String token) {
                if (token != null && !token.isEmpty())
                    SendTokenToUnity(token);
            }
        });

        registrationGPS.register(currentActivity, senderId);
        createNotificationChannel();
        // This call both marks the app active and delivers any message PushOpenedActivity stored
        // before init found Unity.
        onResume();
        initCompleted = true;
    }

    private void createNotificationChannel() {
        if (currentActivity == null)
            return;
        // Notification channels exist only on API 26+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Notifications", importance);
            NotificationManager notificationManager = currentActivity.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    private static void SendTokenToUnity(String token) {
        try {
            // If init never found Unity, invoke on the null handle throws; like any other failed
            // call, this is caught and only logged.
            unitySendMessage.invoke(null, listenerName, registrationTokenReceivedMethodName, token);
        } catch (Exception e) {
            e.printStackTrace();
            Log(e.getMessage());
        }
    }

    public static void SendPushDataToUnity(String notificationData) {
        try {
            unitySendMessage.invoke(null, listenerName, notificationReceivedMethodName, notificationData);
        } catch (Exception e) {
            e.printStackTrace();
            Log(e.getMessage());
        }
    }

    public void onPause() {
        isActive = false;
    }

    public void onResume() {
        Log("onResume");
        isActive = true;
        // The game's activity resumes before init has found Unity: the message waits for init's onResume.
        if (unitySendMessage == null)
            return;
        String notificationMessage = coldStartNotificationMessage;
        if (notificationMessage != null) {
            Log("push data not null: " + notificationMessage);
            SendPushDataToUnity(notificationMessage);
        }
        // The message is cleared even when nothing was stored, so each message is delivered at
        // most once.
        coldStartNotificationMessage = null;
    }

    public void enableTest() {
        testMode = true;
    }

    public static void Log(String message) {
        if (testMode) {
            Log.d(TAG, "" + message);
        }
    }

    /**
     * Both flags are needed: a resume before init finished does not count as foreground.
     */
    protected static boolean IsActivityInForeground() {
        return isActive && initCompleted;
    }

    protected static boolean IsAppAlive() {
        return currentActivity != null;
    }

    public static void SetColdStartPushData(String message) {
        coldStartNotificationMessage = message;
    }


}
