/*
 * Gives Robolectric's application what a device has and the program reads: an ANDROID_ID, mounted
 * external storage, the camera feature and a camera activity that answers image-capture intents.
 * startGame and Start both call it before the launcher starts, so capture intents resolve to an
 * outside app instead of failing.
 */
package com.garvolor.jigsawpuzzlescollectionhd.host

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment

/** What a device has that Robolectric's lacks: an ANDROID_ID, mounted external storage, a camera and a camera app. */
fun device() {
    val app = RuntimeEnvironment.getApplication()
    Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "3f6c0a9b2d7e4815")
    ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
    val packages = shadowOf(app.packageManager)
    packages.setSystemFeature(PackageManager.FEATURE_CAMERA, true)
    val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
    // The activity must be registered before a filter can be attached to it.
    packages.addActivityIfNotPresent(camera)
    // Implicit starts carry CATEGORY_DEFAULT, so without it the filter would not match.
    packages.addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
}
