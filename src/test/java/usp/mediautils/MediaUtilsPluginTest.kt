/*
 * Robolectric tests of MediaUtilsPlugin: each call starts MediaProxyActivity, which asks another
 * app for a picture with startActivityForResult. The test plays that app by writing to the given
 * URI and answering through receiveResult, then checks the messages sent to the Media object and
 * the file left behind. A picture that is sent is expected to be shrunk, for example from
 * 2048x1536 to 1024x768. A request the proxy never finishes stays visible through
 * HasUnfinishedRequest until GetFilePath or ErrorProxyActivity clears it.
 */
package usp.mediautils

import android.app.Activity
import android.content.ComponentName
import android.content.ContentValues
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import androidx.core.content.FileProvider
import com.unity3d.player.UnityPlayer
import com.unity3d.player.sentMessages
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import java.io.File
import java.io.OutputStream

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MediaUtilsPluginTest {
    private lateinit var game: Activity
    private val plugin = MediaUtilsPlugin.getInstance()
    private val photo get() = File(game.getExternalFilesDir(null), "mkphoto.jpg").absolutePath

    @Before
    fun gameWithACameraApp() {
        // Mounted storage, so that the game's external files folder, where mkphoto.jpg and
        // mklib.jpg go, is available.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // FileProvider keeps its roots for the process; each test has a new external files folder
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        game = Robolectric.buildActivity(Activity::class.java).setup().get()
        UnityPlayer.currentActivity = game
        // Names the object the messages go to, seen as Media in each expected line.
        plugin.InitUnity("Media")
        val packages = shadowOf(game.packageManager)
        // Makes HasCamera true; the camera activity below needs the DEFAULT category, since
        // implicit intents passed to startActivity only match filters that have it.
        packages.setSystemFeature(PackageManager.FEATURE_CAMERA, true)
        val camera = ComponentName("com.example.camera", "com.example.camera.Capture")
        packages.addActivityIfNotPresent(camera)
        packages.addIntentFilterForActivity(camera, IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE).apply { addCategory(Intent.CATEGORY_DEFAULT) })
    }

    /** Runs the plugin call, starts the proxy it asked for and gives back the proxy and its request to the other app. */
    private fun proxy(call: () -> Unit): Pair<ActivityController<MediaProxyActivity>, Intent> {
        call()
        // The plugin starts the proxy from the game; setting the proxy up is what starts its
        // request to the other app.
        val proxy = Robolectric.buildActivity(MediaProxyActivity::class.java, shadowOf(game).nextStartedActivity).setup()
        return proxy to shadowOf(proxy.get()).nextStartedActivityForResult.intent
    }

    private fun picture(width: Int, height: Int, out: OutputStream) =
        out.use { Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }

    /** The camera app: writes [width]x[height] (or bytes that are no picture) to the URI it was given, then answers. */
    private fun takePicture(width: Int, height: Int, result: Int = Activity.RESULT_OK): List<String> {
        val (proxy, capture) = proxy { plugin.TakePicture() }
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.action)
        val out = game.contentResolver.openOutputStream(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!
        // A width of 0 writes bytes that decode to no picture.
        if (width > 0) picture(width, height, out) else out.use { it.write("no picture".toByteArray()) }
        val sent = sentMessages { shadowOf(proxy.get()).receiveResult(capture, result, null) }
        // The proxy is expected to finish whatever the answer was.
        assertTrue(proxy.get().isFinishing)
        return sent
    }

    /**
     * decodeFile gives null for bytes that are no picture, so this is only used on files expected
     * to decode.
     */
    private fun size(path: String) = BitmapFactory.decodeFile(path).run { width to height }

    @Test
    fun cameraPictureIsShrunkAndReported() {
        assertTrue(plugin.HasCamera())
        assertEquals(listOf("UnitySendMessage Media onCameraSuccess $photo"), takePicture(2048, 1536))
        assertEquals(1024 to 768, size(photo))
    }

    @Test
    fun tallPictureIsShrunkOnItsLargerSide() {
        assertEquals(listOf("UnitySendMessage Media onCameraSuccess $photo"), takePicture(900, 1600))
        // A portrait picture is halved the same way, 900x1600 to 450x800, so the larger side does
        // not have to be the width.
        assertEquals(450 to 800, size(photo))
    }

    @Test
    fun cancelledOrUnreadablePictureIsDroppedAndItsRequestCleared() {
        // A cancelled answer and bytes that decode to no picture both send nothing, and neither
        // leaves a request pending.
        assertEquals(emptyList<String>(), takePicture(800, 600, Activity.RESULT_CANCELED))
        assertEquals(emptyList<String>(), takePicture(0, 0))
        assertEquals(0, plugin.HasUnfinishedRequest())
    }

    /** An image in the media store, as the gallery shows it. */
    private fun galleryImage(name: String, width: Int, height: Int): Uri {
        // Inserts a row first and then writes the JPEG through the URI that the insert returns.
        val values = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, name); put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") }
        return game.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
            .also { picture(width, height, game.contentResolver.openOutputStream(it)!!) }
    }

    @Test
    fun libraryPictureIsCopiedShrunkToMklib() {
        val (proxy, pick) = proxy { plugin.ChoosePictureFromLibrary() }
        assertEquals(Intent.ACTION_PICK, pick.action)
        val picked = galleryImage("IMG_1.jpg", 2048, 1024)
        val sent = sentMessages { shadowOf(proxy.get()).receiveResult(pick, Activity.RESULT_OK, Intent().setData(picked)) }
        val copy = File(game.getExternalFilesDir(null), "mklib.jpg").absolutePath
        assertEquals(listOf("UnitySendMessage Media onLibrarySuccess $copy"), sent)
        assertEquals(1024 to 512, size(copy))
        // The copy is shrunk, 2048x1024 to 1024x512, while the picked image keeps its full width.
        assertEquals(2048, BitmapFactory.decodeStream(game.contentResolver.openInputStream(picked)).width)
    }

    @Test
    fun libraryPictureWhoseProviderHasNoFilePathIsAnError() {
        val (proxy, pick) = proxy { plugin.ChoosePictureFromLibrary() }
        picture(640, 480, File(photo).outputStream())
        // This provider gives no file path for the URI, so nothing is expected to be sent, yet the
        // proxy still finishes and no request stays pending.
        val shared = FileProvider.getUriForFile(game, game.packageName + ".fileprovider", File(photo))
        assertEquals(emptyList<String>(), sentMessages { shadowOf(proxy.get()).receiveResult(pick, Activity.RESULT_OK, Intent().setData(shared)) })
        assertTrue(proxy.get().isFinishing)
        assertEquals(0, plugin.HasUnfinishedRequest())
    }

    @Test
    fun requestLeftByAKilledProcessIsFoundOnce() {
        val (_, capture) = proxy { plugin.TakePicture() }
        picture(800, 600, game.contentResolver.openOutputStream(capture.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!)!!)
        // the process dies while the camera is in front: the proxy never gets its answer
        assertEquals(1, plugin.HasUnfinishedRequest())
        // For a pending camera request (1), GetFilePath gives the photo path and clears the
        // request; a pending library request reads 2 and gives an empty path.
        assertEquals(photo, plugin.GetFilePath())
        assertEquals(0, plugin.HasUnfinishedRequest())
        proxy { plugin.ChoosePictureFromLibrary() }
        assertEquals(2, plugin.HasUnfinishedRequest())
        assertEquals("", plugin.GetFilePath())
    }

    @Test
    fun noPendingRequestAfterAnError() {
        proxy { plugin.ChoosePictureFromLibrary() }
        // ErrorProxyActivity is expected to clear the pending request too.
        plugin.ErrorProxyActivity()
        assertEquals(0, plugin.HasUnfinishedRequest())
    }

    @Test
    fun imageIsAddedToTheGallery() {
        picture(640, 480, File(photo).outputStream())
        // An empty path is expected to add nothing: afterwards only one row is found, for
        // mkphoto.jpg, and its DATA column points at the 640x480 file.
        plugin.AddImageToGallery("")
        plugin.AddImageToGallery(photo)
        val projection = arrayOf(MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA)
        game.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, null)!!.use {
            assertEquals(1, it.count)
            it.moveToFirst()
            assertEquals("mkphoto.jpg", it.getString(0))
            assertEquals(640 to 480, size(it.getString(1)))
        }
    }
}
