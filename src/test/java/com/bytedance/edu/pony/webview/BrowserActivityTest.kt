/*
 * Drives the //webview route through AppDriver under Robolectric and checks the screen it opens.
 * With a url parameter, the page is loaded through a link whose target query parameter is exactly
 * that url, and the screen shows the title text. Without a url, the screen is already finishing.
 */
package com.bytedance.edu.pony.webview

import android.webkit.WebView
import com.bytedance.edu.pony.main.AppDriver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** //webview: the app's web page screen. */
@RunWith(RobolectricTestRunner::class)
class BrowserActivityTest {
    /**
     * Searches the view tree depth first and returns the first WebView it meets, or null when the
     * tree holds none.
     */
    private fun webView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { webView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun routeOpensThePageWithTheTitleItGives() {
        val url = "https://h5.example/v1/agreement?title=%E7%94%A8%E6%88%B7%E5%8D%8F%E8%AE%AE"
        // The page url is encoded, so its own query stays inside the single url parameter of the
        // route instead of splitting it.
        val screen = AppDriver.route("//webview?url=" + android.net.Uri.encode(url))

        assertEquals(BrowserActivity::class.java, screen.javaClass)
        // The page opens through the secure-link check, which is handed the page as its target.
        val loaded = android.net.Uri.parse(shadowOf(webView(screen.window.decorView)).lastLoadedUrl)
        // The loaded url is not the page itself: the page has to come back unchanged as its target
        // parameter.
        assertEquals(url, loaded.getQueryParameter("target"))
        assertTrue(AppDriver.texts(screen).contains("用户协议"))
    }

    @Test
    fun withoutAUrlTheScreenCloses() {
        val screen = AppDriver.route("//webview")
        // isFinishing being true means the activity closed itself during creation, with no url to
        // show.
        assertTrue(screen.isFinishing)
    }
}
