/*
 * The app's launcher activity: it hosts the Unity player inside the layout's container and
 * forwards each lifecycle step to AdvtPlugin, Helper, push notifications, the activity manager and
 * the root-scoped UnityPlayerActivityK. onCreate must run first, since it creates the player and
 * helper that later callbacks use. On the way down (pause, stop, destroy) the Unity player and
 * Helper are handled before super.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.evvitia.cut.AdvtPlugin
import com.evvitia.cut.billing.IBillingHelper
import com.evvitia.cut.gdpr2.IActivityManager
import com.pelveria.Helper
import com.velvilin.pnotifications.PushNotifications
import com.unity3d.player.UnityPlayer
import toothpick.Toothpick

/**
 * The launcher: hosts the Unity player and hands the activity's lifecycle to the plugins.
 */
class UnityPlayerActivity : AppCompatActivity() {

    /**
     * A getter, so every access calls openScope again; Toothpick hands back the already opened app
     * scope by name.
     */
    private val scope get() = Toothpick.openScope(App.APP_SCOPE_NAME)
    /**
     * Both lateinit fields are set only in onCreate; any callback reaching them earlier would
     * throw.
     */
    private lateinit var unityPlayer: UnityPlayer
    private lateinit var helper: Helper
    private val pushNotifications = PushNotifications()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The plugin gets the activity before the content view and player exist; onActivityCreate
        // follows only after the player is attached.
        AdvtPlugin.getInstance().setActivity(this)
        setContentView(R.layout.activity_unity_player)
        // Set before the UnityPlayer is constructed, so the player finds this activity as current
        // from the start.
        UnityPlayer.currentActivity = this
        unityPlayer = UnityPlayer(this)
        findViewById<FrameLayout>(R.id.mainActivityContainer).addView(unityPlayer)
        AdvtPlugin.getInstance().onActivityCreate(savedInstanceState)
        // Its factory keeps one instance in the root scope, so a recreated activity reaches the
        // same UnityPlayerActivityK again.
        scope.getInstance(UnityPlayerActivityK::class.java).onCreate(this, savedInstanceState)
        // Unity calls appPostCreated once the scene runs, and Helper must exist by then.
        helper = Helper(this, scope.getInstance(IBillingHelper::class.java))
    }

    override fun onStart() {
        super.onStart()
        AdvtPlugin.getInstance().onActivityStart()
        helper.delegateOnStart()
    }

    override fun onResume() {
        super.onResume()
        // The activity manager holds this activity only between onResume and onPause, where it is
        // cleared again.
        scope.getInstance(IActivityManager::class.java).setActivity(this)
        AdvtPlugin.getInstance().onActivityResume(this)
        // Called on Helper itself, not on the helper instance, unlike the other Helper calls here.
        Helper.delegateOnResume()
        pushNotifications.onResume()
        unityPlayer.resume()
    }

    override fun onPause() {
        // The player pauses first and resumes last, so it runs only while every other part is set
        // up.
        unityPlayer.pause()
        AdvtPlugin.getInstance().onActivityPause(this)
        pushNotifications.onPause()
        scope.getInstance(IActivityManager::class.java).clearActivity()
        super.onPause()
    }

    override fun onStop() {
        helper.delegateOnStop()
        AdvtPlugin.getInstance().onActivityStop()
        super.onStop()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        helper.delegateOnLowMemory()
    }

    override fun onDestroy() {
        // The player is torn down before super.onDestroy.
        unityPlayer.destroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later getIntent calls see it instead of the launch intent.
        setIntent(intent)
    }

    @Deprecated("Helper still takes its results the pre-ActivityResult way.")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is forwarded to Helper after the activity's own handling.
        helper.onActivityResult(requestCode, resultCode, data)
    }
}
