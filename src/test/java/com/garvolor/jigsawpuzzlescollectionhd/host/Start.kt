package com.garvolor.jigsawpuzzlescollectionhd.host

import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.garvolor.jigsawpuzzlescollectionhd.UnityPlayerActivity
import java.io.File
import java.lang.reflect.Constructor
import java.lang.reflect.Executable
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers

/**
 * The start command's host (see README): starts the program under Robolectric as a device would,
 * the Application and then the launcher activity to resumed, and plays a script of calls as the
 * game's Unity scripts make them through AndroidJavaClass / AndroidJavaObject, one a line:
 *
 *   <class> <static method> <args>       e.g. com.pelveria.Helper GetDeviceType @activity
 *   <class> getInstance <method> <args>  a call on the instance getInstance() gives
 *   <class> new <args>                   a constructor
 *   $name <method> <args>                a call on an object kept from an earlier line
 *
 * Any call may start with `$name =` to keep what it returns under that name.
 *
 * Arguments: strings (quote them to keep spaces), numbers, true/false, null, @activity (the current
 * activity), $backend (the backend stand-in's URL for setServers), $helper (the launcher's Helper, on which
 * the game's native core makes its calls), `[a,b]` arrays, `{k=v,k2=v2}` maps.
 * It also plays the device and the other apps: `screen` prints the window's view tree (and a PNG),
 * `click <text>` presses a view or dialog button with that text, `back`, `background`,
 * `foreground`, `wait <ms>`, `push <from> k=v...` delivers a push, `tap` opens the latest
 * notification, `open <uri>` opens a link, `camera <w> <h>` / `pick <w> <h>` / `cancel` answer the
 * pending camera or gallery request. After each line it lets the main looper and background work
 * settle, then prints what came back: the return value, started activities, dialogs, toasts and
 * notifications (UnitySendMessage and native-core calls print themselves).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {

    private val app get() = RuntimeEnvironment.getApplication()
    private val objects = mutableMapOf<String, Any?>("\$backend" to Backend.url)
    private val activities = mutableListOf<ActivityController<out Activity>>()
    private val pending = mutableListOf<Pair<Activity, Intent>>()
    private val seenDialogs = mutableSetOf<Dialog>()
    private val seenNotifications = mutableSetOf<Int>()
    private var seenToasts = 0
    private var screens = 0

    private val current: Activity
        get() = activities.map { it.get() }.lastOrNull { !it.isFinishing && !it.isDestroyed }
            ?: activities.last().get()

    @Test
    fun run() {
        Backend.ensureStarted()
        device()
        activities += Robolectric.buildActivity(UnityPlayerActivity::class.java).setup()
        println("started ${current.javaClass.name} (resumed)")
        objects["\$helper"] = (current as UnityPlayerActivity).helper
        settle()
        report()
        val script = File(System.getProperty("start.script") ?: error("no script: -Dstart.script=<file>"))
        for (raw in script.readLines()) {
            val line = raw.trim()
            if (line.isEmpty() || line.startsWith("#")) continue
            println("> $line")
            try {
                play(tokens(line))
            } catch (e: Throwable) {
                val cause = if (e is java.lang.reflect.InvocationTargetException) e.targetException else e
                println("error: $cause")
            }
            settle()
            report()
        }
        println("end of script")
    }

    private fun play(words: List<String>) {
        when (words[0]) {
            "screen" -> screen()
            "wait" -> settle(words[1].toLong())
            "click" -> click(words.drop(1).joinToString(" "))
            "back" -> ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.cancel() ?: current.onBackPressed()
            "background" -> activities.last { !it.get().isFinishing }.pause().stop()
            "foreground" -> activities.last { !it.get().isFinishing }.restart().resume()
            "push" -> push(words[1], words.drop(2))
            "tap" -> tap()
            "open" -> launch(Intent(Intent.ACTION_VIEW, Uri.parse(words[1])).setPackage(app.packageName))
            "camera", "pick", "cancel" -> answer(words[0], words.getOrNull(1)?.toInt(), words.getOrNull(2)?.toInt())
            else -> call(words)
        }
    }

    // ---- calls as Unity makes them

    private fun call(words: List<String>) {
        var rest = words
        var name: String? = null
        if (rest.size > 2 && rest[1] == "=") {
            name = rest[0]
            rest = rest.drop(2)
        }
        var target: Any?
        var type: Class<*>
        if (rest[0].startsWith("$")) {
            target = objects[rest[0]] ?: error("no object ${rest[0]}")
            type = target.javaClass
        } else {
            target = null
            type = Class.forName(rest[0])
        }
        rest = rest.drop(1)
        val result: Any? = if (rest[0] == "new") {
            invoke(type.constructors.toList(), null, rest.drop(1))
        } else {
            if (rest[0] == "getInstance" && rest.size > 1) {
                target = type.getMethod("getInstance").invoke(null)
                type = target.javaClass
                rest = rest.drop(1)
            }
            invoke(type.methods.filter { it.name == rest[0] }, target, rest.drop(1))
        }
        if (name != null) objects[name] = result
        if (result != Unit && (result != null || name != null)) println("=> ${show(result)}")
    }

    private fun invoke(candidates: List<Executable>, target: Any?, args: List<String>): Any? {
        for (candidate in candidates.filter { it.parameterCount == args.size }) {
            val values = try {
                candidate.parameterTypes.mapIndexed { i, type -> convert(args[i], type) }
            } catch (e: IllegalArgumentException) {
                continue
            }
            return when (candidate) {
                is Constructor<*> -> candidate.newInstance(*values.toTypedArray())
                else -> (candidate as Method).let {
                    val result = it.invoke(if (Modifier.isStatic(it.modifiers)) null else target, *values.toTypedArray())
                    if (it.returnType == Void.TYPE) Unit else result
                }
            }
        }
        error("no method or constructor fits ${args.size} argument(s) ${args}")
    }

    private fun convert(word: String, type: Class<*>): Any? {
        if (word == "null" && !type.isPrimitive) return null
        if (word == "@activity") return current.takeIf { type.isInstance(it) } ?: throw IllegalArgumentException()
        if (word.startsWith("$")) {
            val value = objects[word]
            if (value == null && !type.isPrimitive || type.isInstance(value)) return value
            throw IllegalArgumentException()
        }
        return when (type) {
            String::class.java, Any::class.java, CharSequence::class.java -> word
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> word.toIntOrNull()
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> word.toLongOrNull()
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> word.toFloatOrNull()
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> word.toDoubleOrNull()
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> word.toBooleanStrictOrNull()
            HashMap::class.java, Map::class.java -> word.removeSurrounding("{", "}").split(',').filter { it.isNotBlank() }
                .associateTo(HashMap()) { it.substringBefore('=').trim() to it.substringAfter('=').trim() }
            else -> if (type.isArray && word.startsWith("[")) {
                val items = word.removeSurrounding("[", "]").split(',').filter { it.isNotBlank() }.map { it.trim() }
                java.lang.reflect.Array.newInstance(type.componentType, items.size).also { array ->
                    items.forEachIndexed { i, item -> java.lang.reflect.Array.set(array, i, convert(item, type.componentType)) }
                }
            } else null
        } ?: throw IllegalArgumentException()
    }

    private fun show(value: Any?): String = when (value) {
        null -> "null"
        is Array<*> -> value.joinToString(prefix = "[", postfix = "]")
        is String -> "\"$value\""
        else -> value.toString()
    }

    // ---- the device and the other apps

    private fun push(from: String, pairs: List<String>) {
        val intent = Intent("com.google.android.gms.gcm.intent.RECEIVE")
            .putExtra("from", from)
        pairs.forEach { intent.putExtra(it.substringBefore('='), it.substringAfter('=')) }
        intent.action = "com.google.android.c2dm.intent.RECEIVE"
        @Suppress("UNCHECKED_CAST")
        val service = Class.forName("com.velvilin.pnotifications.UspGcmListener") as Class<android.app.Service>
        val started = Robolectric.buildService(service, intent).create().startCommand(0, 1).get()
        // GCM hands the message to the service off the main thread; the delivery ends when the service stops
        val end = System.currentTimeMillis() + 10_000
        while (!shadowOf(started).isStoppedBySelf && System.currentTimeMillis() < end) settle()
    }

    private fun tap() {
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).allNotifications.lastOrNull() ?: error("no notification")
        launch(shadowOf(notification.contentIntent).savedIntent)
    }

    private fun answer(what: String, width: Int?, height: Int?) {
        val (activity, intent) = pending.removeLastOrNull() ?: error("no camera or gallery request is pending")
        val result = when (what) {
            "camera" -> {
                val uri = intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT) ?: error("no output uri")
                app.contentResolver.openOutputStream(uri)!!.use { picture(width!!, height!!).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                Intent()
            }
            "pick" -> {
                // a gallery app answers with the picked image's media-store URI
                val values = ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, "IMG_${System.nanoTime()}.jpg"); put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg") }
                val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)!!
                app.contentResolver.openOutputStream(uri)!!.use { picture(width!!, height!!).compress(Bitmap.CompressFormat.JPEG, 90, it) }
                Intent().setData(uri)
            }
            else -> null
        }
        println("$what answers ${intent.action}")
        shadowOf(activity).receiveResult(intent, if (result != null) Activity.RESULT_OK else Activity.RESULT_CANCELED, result)
    }

    private fun picture(width: Int, height: Int) = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        .apply { eraseColor(Color.rgb(70, 130, 180)) }

    private fun launch(intent: Intent) {
        val info = app.packageManager.resolveActivity(intent, 0)?.activityInfo
        if (info == null || info.packageName != app.packageName) {
            println("activity started: $intent")
            return
        }
        println("activity started: $intent -> ${info.name}")
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(info.name) as Class<Activity>
        val running = activities.lastOrNull { it.get().javaClass == type && !it.get().isFinishing }
        if (running != null && intent.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0 && type == UnityPlayerActivity::class.java) {
            running.newIntent(intent)
            return
        }
        activities.lastOrNull { !it.get().isFinishing }?.takeIf { it.flag("mResumed") }?.pause()
        activities += Robolectric.buildActivity(type, intent).setup()
    }

    /** Presses the view with [text] in the showing dialogs (newest first) or the window, waiting up to 10 s for it to show. */
    private fun click(text: String) {
        fun find(): View? = (ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed().map { it.window!!.decorView } +
            current.window.decorView).asSequence().flatMap { views(it) }.firstOrNull {
            it.isShown && ((it as? TextView)?.text?.toString().equals(text, true) || it.contentDescription?.toString().equals(text, true))
        }
        val end = System.currentTimeMillis() + 10_000
        while (find() == null && System.currentTimeMillis() < end) settle()
        (find() ?: error("nothing to click with the text \"$text\"")).performClick()
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    // ---- settling and reporting

    private fun settle(atLeast: Long = 0) = settle(atLeast) { collectStarts() }

    private fun collectStarts() {
        // Robolectric keeps one list of starts for all activities, newest first; the starter is the top activity
        for (started in generateSequence { shadowOf(app).nextStartedActivity }.toList().asReversed()) {
            val external = started.action in setOf(MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_PICK, Intent.ACTION_GET_CONTENT)
            if (external) {
                println("activity started for a result: $started")
                pending += current to started
            } else {
                launch(started)
            }
        }
        // a finished top activity goes away and the one beneath comes back to the front
        val top = activities.lastOrNull { !it.get().isDestroyed } ?: return
        if (!top.get().isFinishing) return
        if (top.flag("mResumed")) top.pause()
        if (!top.flag("mStopped")) top.stop()
        top.destroy()
        activities.lastOrNull { !it.get().isFinishing }?.let {
            if (it.flag("mStopped")) it.restart()
            if (!it.flag("mResumed")) it.resume()
        }
    }

    private fun ActivityController<*>.flag(name: String) = ReflectionHelpers.getField<Boolean>(get(), name)

    private fun report() {
        ShadowDialog.getShownDialogs().filter { it.isShowing && seenDialogs.add(it) }.forEach { dialog ->
            println("dialog shown: " + texts(dialog.window!!.decorView))
        }
        if (ShadowToast.shownToastCount() > seenToasts) {
            seenToasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        shadowOf(manager).activeNotifications.filter { seenNotifications.add(it.id) }.forEach {
            val extras = it.notification.extras
            println("notification ${it.id}: ${extras.getCharSequence("android.title")} / ${extras.getCharSequence("android.text")}")
        }
    }

    private fun texts(view: View) = views(view).filter { it is TextView && it.isShown && it.text.isNotBlank() }
        .joinToString(" | ") { (it as TextView).text }

    private fun screen() {
        val roots = listOf(current.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.map { it.window!!.decorView }
        roots.forEach { tree(it, 0) }
        val root = roots.last()
        if (root.width > 0 && root.height > 0) {
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val file = File("target/screens/screen-${++screens}.png").absoluteFile
            file.parentFile.mkdirs()
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen saved: $file")
        }
    }

    private fun tree(view: View, depth: Int) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id != View.NO_ID) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth + 1) + view.javaClass.simpleName + id + text + " ${view.width}x${view.height}")
        (view as? ViewGroup)?.let { group -> (0 until group.childCount).forEach { tree(group.getChildAt(it), depth + 1) } }
    }

    private fun tokens(line: String): List<String> =
        Regex("\"([^\"]*)\"|(\\S+)").findAll(line).map { it.groups[1]?.value ?: it.value }.toList()
}
