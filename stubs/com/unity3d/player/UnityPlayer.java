/*
 * Stand-in for the Unity Android player (com.unity3d.player.UnityPlayer, the Unity engine's view and
 * message bridge): a plain view that shows it is a Unity placeholder, the static currentActivity the
 * plugins read by reflection, and UnitySendMessage, which prints each message as one line
 * "UnitySendMessage <gameObject> <method> <message>" on standard output.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class UnityPlayer extends FrameLayout {

    /** The activity hosting the player; set by the launcher activity, read by the plugins. */
    public static Activity currentActivity;

    private final TextView label;
    private boolean resumed;
    private boolean focused;
    private boolean destroyed;

    public UnityPlayer(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(34, 44, 64));
        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setTextSize(20f);
        label.setGravity(Gravity.CENTER);
        label.setText("Unity player (stand-in)");
        addView(label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /** Called by the game's plugins (found by reflection) to send a message to a Unity GameObject. */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        synchronized (System.out) {
            System.out.println("UnitySendMessage " + gameObject + " " + method + " " + message);
            System.out.flush();
        }
    }

    public void resume() {
        if (!destroyed) {
            resumed = true;
        }
    }

    public void pause() {
        resumed = false;
    }

    public void windowFocusChanged(boolean hasFocus) {
        focused = hasFocus;
    }

    /** Stops the player: the view is emptied and the activity reference released. */
    public void destroy() {
        if (destroyed) {
            return;
        }
        destroyed = true;
        resumed = false;
        removeAllViews();
        if (currentActivity == getContext()) {
            currentActivity = null;
        }
    }

    /** Ends the player and closes the activity that hosts it (the process itself keeps running). */
    public void quit() {
        Context context = getContext();
        destroy();
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
