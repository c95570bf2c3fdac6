/*
 * Checks where a tapped push notification lands, under Robolectric, with a LocalBackend running
 * for each test. Each test builds the Intent that PassThoughActivity receives, with the message's
 * fields as extras. It launches that Intent through AppDriver and asserts on the activity that
 * ends up on top: BrowserActivity when open_url is set, MainActivity when it is absent.
 */
package com.bytedance.edu.pony.push

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.main.MainActivity
import com.bytedance.edu.pony.webview.BrowserActivity
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.push.notification.PassThoughActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A tapped notification: the push SDK starts PassThoughActivity, and the app's click listener opens the message's open_url. */
@RunWith(RobolectricTestRunner::class)
class PushClickTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Depth-first search for the first WebView under the given view; returns null when no view in
     * the tree is one.
     */
    private fun webView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { webView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun aNotificationClickOpensItsOpenUrlRoute() {
        val page = "https://h5.example/push/spring"
        val click = Intent().setComponent(ComponentName(RuntimeEnvironment.getApplication(), PassThoughActivity::class.java))
            .putExtra("msg_id", 42L)
            .putExtra("title", "春季课开课啦")
            .putExtra("open_url", "snssdk3366://webview?url=" + Uri.encode(page))
            .putExtra("push_type", 1)

        val screen = AppDriver.launch(click)

        assertEquals(BrowserActivity::class.java, screen.javaClass)
        // The WebView loads a wrapper URL rather than the page itself, so the page is read back
        // from that URL's target parameter.
        val loaded = Uri.parse(shadowOf(webView(screen.window.decorView)).lastLoadedUrl)
        assertEquals(page, loaded.getQueryParameter("target"))
    }

    @Test
    fun aNotificationWithoutOpenUrlOpensTheApp() {
        val click = Intent().setComponent(ComponentName(RuntimeEnvironment.getApplication(), PassThoughActivity::class.java))
            .putExtra("msg_id", 43L)
            .putExtra("title", "今日学习提醒")

        assertEquals(MainActivity::class.java, AppDriver.launch(click).javaClass)
    }
}
