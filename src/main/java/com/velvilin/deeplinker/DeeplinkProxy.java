package com.velvilin.deeplinker;

import android.app.Activity;

import java.lang.reflect.Method;

public class DeeplinkProxy {
    private String listenerName, listnerMethodName;
    private static String deepLinkMessage;
    private static Method unitySendMessage;
    private static Activity currentActivity;
    private static boolean logOn = true;


    /**
     * Creates the deeplink proxy and looks up the Unity bridge.
     * Also calls {@link #CheckIfDeeplinkOpened()}
     *
     * @param listenerName Unity object that receives the deeplink
     * @param listnerMethodName method invoked on that Unity object
     */
    public DeeplinkProxy(String listenerName, String listnerMethodName) {
        this.listenerName = listenerName;
        this.listnerMethodName = listnerMethodName;
        try {
            Class unityPlayer = Class.forName("com.unity3d.player.UnityPlayer");
            unitySendMessage = unityPlayer.getMethod("UnitySendMessage", String.class, String.class, String.class);
            currentActivity = (Activity) unityPlayer.getField("currentActivity").get(null);
        } catch (Exception e) {
            e.printStackTrace();
            Log("init failed, unity class not found");
        }

        // Runs after the lookup so a link stored before construction reaches the listener. If the
        // lookup failed, the send throws inside the try and is only logged.
        CheckIfDeeplinkOpened();
    }

    /**
     * Check if deeplink message exists, if yes send it to Unity
     */
    public void CheckIfDeeplinkOpened() {
        String msg = ReadDeeplinkMessage();
        if (msg != null) {
            try {
                unitySendMessage.invoke(null, listenerName, listnerMethodName, msg);
            } catch (Exception e) {
                e.printStackTrace();
                Log("error sending event to unity");
            }
        }
    }

    public static void Log(String message) {
        if (logOn) {
            android.util.Log.d("DeeplinkProxy", message);
        }
    }

    public static void SetDeepLinkMessage(String deepLinkMessage) {
        DeeplinkProxy.deepLinkMessage = deepLinkMessage;
    }

    /**
     * Returns the stored link and clears it, so each link is read at most once. Returns null when
     * nothing is stored.
     */
    public static String ReadDeeplinkMessage() {
        String message = DeeplinkProxy.deepLinkMessage;
        DeeplinkProxy.deepLinkMessage = null;
        return message;
    }

    public static boolean IsActivityAlive() {
        // Only the constructor assigns currentActivity, and nothing here resets it to null.
        return currentActivity != null;
    }
}
