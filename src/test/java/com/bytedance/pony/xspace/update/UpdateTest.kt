package com.bytedance.pony.xspace.update

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** The update check on the main screen's resume, against the update server's newest version. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private lateinit var backend: LocalBackend

    /** UpdateProvider keeps the listener of the last main screen that checked, for the whole JVM. */
    @Before
    fun freshListener() {
        UpdateProvider::class.java.getDeclaredField("onUpdateStatusChangedListener").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopBackend() = backend.stop()

    /** The backend's data, with a newer version on the update server. */
    private fun backendWithNewerVersion(force: Int) {
        val data = JsonParser.parseString(File("stubs/localserver/backend.json").readText()).asJsonObject
        data.add("GET /check_version/v6/", JsonParser.parseString(
            """{"data":{"update_version_code":2,"title":"发现新版本","whatsnew":"修复了一些问题","force_update":$force}}"""))
        val file = File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = LocalBackend.start(file)
    }

    /**
     * The update dialog. A new user's grade picker shows over the main screen too, before or after
     * it (whichever answer comes first), so the latest dialog need not be this one.
     */
    private fun updateDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && "发现新版本" in texts(it.window!!.decorView) }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString().trim())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the dialog's button that shows the text. */
    private fun tap(view: View, text: String): Boolean = view.isShown && when {
        view is TextView && view.text.toString().trim() == text -> view.performClick().also { AppDriver.settle() }
        view is ViewGroup -> (0 until view.childCount).any { tap(view.getChildAt(it), text) }
        else -> false
    }

    /** Agrees to the terms on the main screen, then comes back to it, which checks for an update. */
    private fun mainScreenAfterConsent(): Activity {
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        val main = AppDriver.route("//tab")
        AppDriver.settleUntil { updateDialog() != null }
        return main
    }

    /** The colour that the view's fill shows on the drawn dialog: near its top, above its words. */
    private fun fill(drawn: android.graphics.Bitmap, view: View): Int {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return drawn.getPixel(at[0] + view.width / 2, at[1] + view.height / 8)
    }

    private fun differ(a: Int, b: Int) = listOf(16, 8, 0).sumOf { Math.abs((a shr it and 255) - (b shr it and 255)) } > 48

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aNewerVersionShowsTheUpdateDialogThatCanBePutOff() {
        backendWithNewerVersion(0)
        val main = mainScreenAfterConsent()

        assertTrue(backend.requests().any { it.path == "/check_version/v6/?update_version_code=1" })
        val dialog = updateDialog()!!
        assertTrue(texts(dialog.window!!.decorView).containsAll(listOf("发现新版本", "修复了一些问题", "立即升级", "以后再说")))
        // Each button shows on a fill of its own, apart from the dialog's white, with its words readable on it.
        val decor = dialog.window!!.decorView
        val drawn = AppDriver.drawing(decor)
        val root = decor.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val background = drawn.getPixel(IntArray(2).also { root.getLocationInWindow(it) }[0] + 4, decor.height / 2)
        val ok = decor.findViewById<TextView>(com.bytedance.pony.guix.R.id.ok_button_horizontal)
        val cancel = decor.findViewById<TextView>(com.bytedance.pony.guix.R.id.cancel_button_horizontal)
        assertTrue(differ(fill(drawn, ok), background) && differ(fill(drawn, cancel), background) && differ(fill(drawn, ok), fill(drawn, cancel)))
        assertTrue(differ(ok.currentTextColor, fill(drawn, ok)) && differ(cancel.currentTextColor, fill(drawn, cancel)))
        assertTrue(tap(dialog.window!!.decorView, "以后再说"))
        assertFalse(dialog.isShowing)
        assertFalse(main.isFinishing)
    }

    @Test
    fun aMainScreenOpenedAfterTheFirstHasClosedShowsTheUpdateDialogToo() {
        backendWithNewerVersion(0)
        val first = mainScreenAfterConsent()
        assertTrue(tap(updateDialog()!!.window!!.decorView, "以后再说"))
        first.finish()

        AppDriver.route("//tab")
        AppDriver.settleUntil { updateDialog() != null }
        assertTrue(updateDialog() != null)
    }

    @Test
    fun aForcedUpdateCanNotBePutOffAndPuttingItOffEndsTheApp() {
        backendWithNewerVersion(1)
        val main = mainScreenAfterConsent()

        // Neither a touch outside nor the back key puts it off.
        val dialog = updateDialog()!!
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)
        dialog.onBackPressed()
        AppDriver.settle()
        assertTrue(dialog.isShowing)
        // "以后再说" closes the app.
        assertTrue(tap(dialog.window!!.decorView, "以后再说"))
        assertTrue(main.isFinishing)
    }
}
