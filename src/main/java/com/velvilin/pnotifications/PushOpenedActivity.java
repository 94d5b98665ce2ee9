/*
 * Handles a notification tap: it reads the "extra" string from the intent, stores it in
 * PushNotifications as cold start data and finishes at once. If no Unity activity has been
 * recorded, it also starts the app's launcher activity, and init's onResume later delivers the
 * stored data.
 */
package com.velvilin.pnotifications;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

public class PushOpenedActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        processPushOpened(this, this.getIntent());
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        processPushOpened(this, newIntent);
        this.finish();
    }

    private static void processPushOpened(Activity self, Intent intent) {
        // A missing extra becomes "", so such a tap still sends an empty message to Unity.
        String notificationMessage = intent.getStringExtra(NotificationProcessor.extra);
        if (notificationMessage == null)
            notificationMessage = "";
        PushNotifications.Log("PushOpenedActivity processing push, msg: " + notificationMessage);

        if (PushNotifications.IsAppAlive()) {
            // Unity activity is alive, its onResume will deliver the stored cold start message
            PushNotifications.Log("Unity activity is alive");
            // The data is stored, not sent; the next onResume forwarded to PushNotifications
            // delivers it.
            PushNotifications.SetColdStartPushData(notificationMessage);
		} else {
			// Cold start launched this activity before the Unity activity, so launch the app.
			PushNotifications.Log("Unity activity is not started yet, msg: " + notificationMessage);
			PushNotifications.SetColdStartPushData(notificationMessage);
			Intent launchIntent = self.getPackageManager().getLaunchIntentForPackage(self.getPackageName());
			safeStartActivity(self, launchIntent);
		}
	}

    // Starts the activity only when a launch intent exists
    public static void safeStartActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // getLaunchIntentForPackage returns null when the package has no launcher activity, and
        // then nothing is started.
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }

}
