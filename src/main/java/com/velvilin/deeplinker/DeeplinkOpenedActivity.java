/*
 * Receives a deep-link intent, stores its URI string in DeeplinkProxy and closes at once, whether
 * the intent arrives through onCreate or onNewIntent. If no DeeplinkProxy has recorded a Unity
 * activity, it also starts the app's launcher activity, so a proxy created later can read the link
 * in its constructor.
 */
package com.velvilin.deeplinker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.safedk.android.utils.Logger;

public class DeeplinkOpenedActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		process(this, getIntent());
		this.finish();
	}

	@Override
	protected void onNewIntent(Intent newIntent){
		super.onNewIntent(newIntent);
		process(this, newIntent);
		this.finish();
	}

	private static void process(Activity self, Intent intent) {
		Uri deepLinkUri = intent.getData();
		String link = deepLinkUri.toString();

		// The link is stored before any launch. ReadDeeplinkMessage clears it, so each stored link
		// is read at most once.
		DeeplinkProxy.SetDeepLinkMessage(link);

		DeeplinkProxy.Log("link: "+link);
		// The activity counts as alive only after a DeeplinkProxy constructor has found it.
		if (!DeeplinkProxy.IsActivityAlive()) {
			Intent launchIntent = self.getPackageManager().getLaunchIntentForPackage(self.getPackageName());
			safeStartActivity(self, launchIntent);
		}
	}

	// Starts the activity only when a launch intent exists
	public static void safeStartActivity(Activity activity, Intent intent) {
		Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
		if (intent == null) {
			return;
		}
		activity.startActivity(intent);
	}
}
