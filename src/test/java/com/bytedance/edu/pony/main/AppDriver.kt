package com.bytedance.edu.pony.main

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.router.SmartRouter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Runs the app as the system would under Robolectric: an intent starts its activity, and each
 * activity that the app then starts is created in turn; the screen is what the last one shows.
 */
object AppDriver {
    /** Starts the intent's activity, follows what it opens and returns the activity on top. */
    fun launch(intent: Intent): Activity = follow(start(intent)!!)!!

    /** The device that lessons play on: its media player plays every stream (20 seconds each), and it is on Wi-Fi. */
    fun playsStreamsOnWifi() {
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider { org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(20_000, 0) }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)).setActiveNetworkInfo(
            org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED))
    }

    /** Opens a route ("//name?params") through the app's router, as a tap in the app would. */
    fun route(url: String): Activity {
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), url).open()
        return follow(null)!!
    }

    /** Creates each activity that the app has asked to start since, and returns the last one. */
    fun follow(from: Activity?): Activity? {
        var top = from
        settle()
        while (true) {
            // Robolectric hands the started intents back newest first: they are created in the order started.
            val started = generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }.toList()
            if (started.isEmpty()) return top
            started.asReversed().forEach {
                top = start(it) ?: top
                settle()
            }
        }
    }

    /** Null for an intent that no activity of the app takes (the system hands it to another app). */
    private fun start(intent: Intent): Activity? {
        val app = RuntimeEnvironment.getApplication()
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)?.activityInfo?.name ?: return null
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(name) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /**
     * Signs the backend's user in as a user would: the privacy consent on the main screen, then //login's phone, terms and
     * code; or on the login screen that the app has opened itself.
     */
    fun signIn(opened: Activity? = null) {
        val login = opened ?: run { tap(route("//tab"), "同意"); route("//login") }
        login.findViewById<android.widget.EditText>(com.bytedance.edu.pony.R.id.input_phone).setText("13800000000")
        login.findViewById<View>(com.bytedance.edu.pony.R.id.loginProtocolSelectIV).let { if (!it.isSelected) it.performClick() }
        login.findViewById<View>(com.bytedance.edu.pony.R.id.get_verify_code).performClick()
        settleUntil { codeInput(login.window.decorView) != null }
        (codeInput(login.window.decorView) ?: throw AssertionError("no code input: " + texts(login))).setText("1234")
        settleUntil { login.isFinishing }
    }

    /** Ends a sign-in through the app's own logout, at the backend; the account SDK's state outlives a test in this JVM. */
    fun signOut() {
        if (com.bytedance.pony.xspace.account.AccountProvider.isLogin()) {
            com.bytedance.pony.xspace.account.AccountProvider.userLogOut { _, _ -> }
            settleUntil { !com.bytedance.pony.xspace.account.AccountProvider.isLogin() }
        }
    }

    private fun codeInput(view: View): android.widget.EditText? = when {
        view is android.widget.EditText && view.id != com.bytedance.edu.pony.R.id.input_phone -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { codeInput(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /** Starts the local backend on its data as [change] alters it (a test's own answers). */
    fun backendWith(change: (com.google.gson.JsonObject) -> Unit): com.bytedance.pony.localserver.LocalBackend {
        val data = com.google.gson.JsonParser.parseString(File("stubs/localserver/backend.json").readText()).asJsonObject
        change(data)
        return com.bytedance.pony.localserver.LocalBackend.start(File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.toString()) })
    }

    /** Starts the local backend offering [version] of the offline packages' [channel], a zip of [files] that it serves at its url. */
    fun backendOfferingPackage(channel: String, version: Int, files: Map<String, ByteArray>): com.bytedance.pony.localserver.LocalBackend {
        val zip = java.io.ByteArrayOutputStream().also { out ->
            java.util.zip.ZipOutputStream(out).use { z -> files.forEach { (name, bytes) -> z.putNextEntry(java.util.zip.ZipEntry(name)); z.write(bytes) } }
        }.toByteArray()
        val md5 = "%032x".format(java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(zip)))
        val path = "/gecko/files/$channel/$version.zip"
        val url = "https://${com.bytedance.pony.xspace.env.EnvProvider.getEnv().host()}$path"
        return backendWith {
            it.add("POST /gecko/server/v3/package", com.google.gson.JsonParser.parseString("""{"status":0,"data":{"packages":{"web_offline":[{"channel":"$channel","version":$version,
                "package_type":0,"content":{"package":{"id":1,"url_list":["$url"],"md5":"$md5","length":${zip.size}}}}]}}}"""))
        }.also { it.serve(path, zip) }
    }

    /** Runs the main looper and gives the app's background work (the backend's answers) time. */
    fun settle(rounds: Int = 20) {
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
        }
    }

    /** Settles until the condition holds (at most ten seconds), e.g. until the backend has answered. */
    fun settleUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) settle(1)
        settle()
    }

    /** The dialog on top, if one shows. */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** The texts that the screen shows: the activity's, then the showing dialog's. */
    fun texts(activity: Activity): List<String> =
        texts(activity.window.decorView) + (dialog()?.window?.decorView?.let { texts(it) } ?: emptyList())

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOfNotNull(view.text?.toString()?.trim()?.takeIf { it.isNotEmpty() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the latest toast (the app's toasts show their own view). */
    fun toastTexts(): List<String> = allTexts(org.robolectric.shadows.ShadowToast.getLatestToast()?.view)

    private fun allTexts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { allTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the text on the screen (the dialog over it first), as a user would: its nearest clickable view. */
    fun tap(activity: Activity, text: String) {
        val roots = listOfNotNull(dialog()?.window?.decorView, activity.window.decorView)
        var view: View? = roots.asSequence().mapNotNull { find(it, text) }.firstOrNull()
            ?: throw AssertionError("no \"$text\" on the screen: " + texts(activity))
        while (view != null && !view.isClickable) view = view.parent as? View
        view!!.performClick()
        settle()
    }

    /** Touches the text (or the view) at the middle of where it shows, as a finger would: the view on top there takes it. */
    fun touch(activity: Activity, text: String) = touch(find(activity.window.decorView, text) ?: throw AssertionError("no \"$text\" on the screen: " + texts(activity)))

    fun touch(view: View, rounds: Int = 20) {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        for (action in listOf(android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_UP)) {
            val event = android.view.MotionEvent.obtain(0, 0, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0)
            view.rootView.dispatchTouchEvent(event)
            event.recycle()
        }
        settle(rounds)
    }

    /** The shown view with the text (trimmed), or null. */
    fun find(view: View, text: String): View? = when {
        !view.isShown -> null
        view is TextView && view.text?.toString()?.trim() == text -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { find(view.getChildAt(it), text) }.firstOrNull()
        else -> null
    }

    /** Writes a photo of one colour, as a camera or the device's album keeps it. */
    fun photo(file: File, colour: Int): File = file.apply {
        parentFile?.mkdirs()
        outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    /** The view drawn into a bitmap of its size (NATIVE graphics). */
    fun drawing(view: View): Bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }

    /** The colour that the view draws in its middle (NATIVE graphics): that of the picture it shows there. */
    fun colourInMiddle(view: View): Int = drawing(view).getPixel(view.width / 2, view.height / 2)

    /** Draws the screen (and a showing dialog over it, centred) into a PNG file. */
    fun screenshot(activity: Activity, file: File) {
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width.coerceAtLeast(1), decor.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        decor.draw(canvas)
        dialog()?.window?.decorView?.let {
            canvas.save()
            canvas.translate((bitmap.width - it.width) / 2f, (bitmap.height - it.height) / 2f)
            it.draw(canvas)
            canvas.restore()
        }
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
