/*
 * Robolectric tests of MediaUtilsPlugin as the game uses it. Each test starts the launcher and
 * sets Media as the Unity receiver, then drives a request through MediaProxyActivity to the camera
 * or gallery, whose answer the test writes itself. A result comes back to the game as a message
 * naming a file in the app's external files folder. A request left unanswered stays pending until
 * ErrorProxyActivity clears it.
 */
package com.garvolor.jigsawpuzzlescollectionhd

import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.garvolor.jigsawpuzzlescollectionhd.host.device
import com.unity3d.player.sentMessages
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import usp.mediautils.MediaProxyActivity
import usp.mediautils.MediaUtilsPlugin

/** MediaUtilsPlugin as the game calls it on the launcher, the camera and gallery answered as those apps do. */
@RunWith(RobolectricTestRunner::class)
class MediaAppTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val plugin = MediaUtilsPlugin.getInstance()
    /**
     * The plugin's output files, mkphoto.jpg and mklib.jpg, are expected in this folder.
     */
    private val folder get() = app.getExternalFilesDir(null)!!

    @Before
    fun gameOnTheLauncher() {
        device()
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
        // Media is the receiver name that appears in every message the game is sent.
        plugin.InitUnity("Media")
    }

    /**
     * Writes a blank JPEG of the given size at quality 90 to the uri, as the camera or gallery app
     * would.
     */
    private fun picture(width: Int, height: Int, uri: Uri) =
        app.contentResolver.openOutputStream(uri)!!.use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

    /** The call, the proxy it starts and that proxy's request to the other app, which [answer] answers. */
    private fun request(call: () -> Unit, answer: (Intent) -> Intent?): List<String> {
        call()
        // Idling the main looper lets the plugin start the proxy, which is then built from the
        // intent it was started with.
        shadowOf(Looper.getMainLooper()).idle()
        val proxy = Robolectric.buildActivity(MediaProxyActivity::class.java, shadowOf(app).nextStartedActivity).setup()
        // The proxy's own request to the camera or gallery is the next started intent.
        val other = shadowOf(app).nextStartedActivity
        // An intent from answer is delivered to the proxy as RESULT_OK; a null answer delivers
        // nothing, which leaves the request pending.
        return sentMessages { answer(other)?.let { shadowOf(proxy.get()).receiveResult(other, Activity.RESULT_OK, it) } }
    }

    @Test
    fun cameraAndLibraryPicturesReachTheGame() {
        assertTrue(plugin.HasCamera())
        // The camera answer writes into the EXTRA_OUTPUT uri the plugin supplied and returns an
        // empty intent.
        val camera = request(plugin::TakePicture) { picture(2048, 1536, it.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!); Intent() }
        assertEquals(listOf("UnitySendMessage Media onCameraSuccess ${File(folder, "mkphoto.jpg")}"), camera)

        val library = request(plugin::ChoosePictureFromLibrary) {
            val values = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_1.jpg"); put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") }
            // The gallery answer inserts a MediaStore row with a picture and returns its uri as
            // data; the game is then told about mklib.jpg, not the gallery uri.
            Intent().setData(app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!.also { picture(1600, 1200, it) })
        }
        assertEquals(listOf("UnitySendMessage Media onLibrarySuccess ${File(folder, "mklib.jpg")}"), library)
    }

    @Test
    fun pendingRequestIsFoundAndThePhotoAddedToTheGallery() {
        // A null answer writes the picture but sends no result, so one request stays pending.
        request(plugin::TakePicture) { picture(640, 480, it.getParcelableExtra(MediaStore.EXTRA_OUTPUT)!!); null }
        assertEquals(1, plugin.HasUnfinishedRequest())
        val photo = plugin.GetFilePath()
        assertEquals(File(folder, "mkphoto.jpg").path, photo)
        // ErrorProxyActivity ends the pending request, bringing the count back to 0.
        plugin.ErrorProxyActivity()
        assertEquals(0, plugin.HasUnfinishedRequest())
        // The added photo is then found in MediaStore by its display name, mkphoto.jpg.
        plugin.AddImageToGallery(photo)
        app.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.MediaColumns.DISPLAY_NAME), null, null, null)!!
            .use { assertTrue(it.moveToFirst()); assertEquals("mkphoto.jpg", it.getString(0)) }
    }
}
