/*
 * Drives the app's //webview screen and plays the page's side of its JavaScript bridge. send
 * invokes the JS2NativeBridge interface's call method with a JSON message whose __callback_id is
 * the method's name. answer parses the last script the app evaluated into the page and keeps the
 * reply only if it carries that id. The offline-package and prefetch tests first agree to the
 * privacy terms on //tab and wait until the server's package is installed, because only installed
 * files can be served or read. Each test that starts a LocalBackend stops it in a finally block.
 */
package com.bytedance.pony.xspace.web

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.xspace.env.EnvProvider
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A //webview page's bridge calls answered by the app, a page's resource served from an offline package, and its data from its prefetch. */
@RunWith(RobolectricTestRunner::class)
class WebBridgeTest {
    /**
     * Searches the view tree depth first, children in index order, and returns the first WebView
     * found, or null when the tree holds none; the sequence stops at the first match.
     */
    private fun webView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { webView(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    /**
     * The !! fails the test at once if the opened screen holds no WebView.
     */
    private fun page() = webView(AppDriver.route("//webview?url=" + android.net.Uri.encode("https://h5.example/v1/page")).window.decorView)!!

    /** Calls a bridge method as the page's JS does (window.JS2NativeBridge.call); the answer sent back to the page, if any. */
    private fun call(webView: WebView, func: String, params: String): JSONObject? {
        send(webView, func, params)
        return answer(webView, func)
    }

    private fun send(webView: WebView, func: String, params: String) {
        val bridge = shadowOf(webView).getJavascriptInterface("JS2NativeBridge")
        // The interface object's class is not known here, so its call(String) method is looked up
        // and invoked by reflection, the same entry the page's JS reaches by the registered name.
        bridge.javaClass.getMethod("call", String::class.java).apply { isAccessible = true }
            .invoke(bridge, """{"func":"$func","params":$params,"__callback_id":"$func"}""")
        // Lets the app handle the message and send its reply before a caller reads
        // lastEvaluatedJavascript.
        AppDriver.settle(2)
    }

    /** The last answer sent back to the page, if it answers the call of [func]. */
    private fun answer(webView: WebView, func: String): JSONObject? {
        // A reply is a script ending in _handleMessageFromApp(<json>);}})(), and the JSON between
        // those two markers is cut out and parsed. A last script of another shape makes the
        // JSONObject constructor throw rather than return null.
        val message = JSONObject(shadowOf(webView).lastEvaluatedJavascript.substringAfter("_handleMessageFromApp(").substringBefore(");}})()"))
        // Only the latest script is read, so an earlier reply is lost once another is evaluated.
        // Null means the latest reply belongs to a different call.
        return message.getJSONObject("__params").takeIf { message.getString("__callback_id") == func }
    }

    @Test
    fun bridgeMethodsAnswerFromTheApp() {
        val webView = page()

        // No one has signed in during this test, so the user info answers code 1 with logined
        // false.
        val user = call(webView, "app.getUserInfo", "{}")!!
        assertEquals(1, user.getInt("code"))
        assertFalse(user.getJSONObject("data").getBoolean("logined"))

        // The answer to setLocalState is ignored; the value only has to come back through
        // getLocalState's keys list.
        call(webView, "app.setLocalState", """{"grade":"3"}""")
        assertEquals("3", call(webView, "app.getLocalState", """{"keys":["grade"]}""")!!.getJSONObject("data").getString("grade"))

        call(webView, "app.routeToNative", """{"scheme":"//setting"}""")
        // follow(null) returns the screen the router started, and it must show the same entry that
        // the settings tracking test taps.
        val opened = AppDriver.follow(null)!!
        assertTrue(AppDriver.texts(opened).contains("关于我们"))
    }

    @Test
    fun aPagesLoginIsAnsweredWhenTheLoginScreenClosesAndSignsInOnIt() {
        val backend = LocalBackend.start()
        try {
            // Login is reached only after the privacy terms are agreed on //tab.
            AppDriver.tap(AppDriver.route("//tab"), "同意")
            val webView = page()

            // Closed without signing in: the page is told the login failed.
            send(webView, "user.login", "{}")
            AppDriver.follow(null)!!.onBackPressed()
            AppDriver.settle()
            assertFalse(answer(webView, "user.login")!!.getJSONObject("data").getBoolean("success"))

            // A second user.login opens a new LoginActivity. Signing in on it must finish that
            // screen and answer the pending call with success true.
            send(webView, "user.login", "{}")
            val login = AppDriver.follow(null)!!
            assertEquals(com.bytedance.edu.pony.login.LoginActivity::class.java, login.javaClass)
            AppDriver.signIn(login)

            assertTrue(login.isFinishing)
            assertTrue(answer(webView, "user.login")!!.getJSONObject("data").getBoolean("success"))
        } finally {
            // Signs out even on failure, so that later tests in the same JVM do not start signed
            // in.
            AppDriver.signOut()
            backend.stop()
        }
    }

    @Test
    fun anOfflinePackageServesThePagesResource() {
        val html = "<html><body>offline</body></html>".toByteArray()
        val host = EnvProvider.getEnv().host()
        val backend: LocalBackend = AppDriver.backendOfferingPackage("teacher_sticker", 2, mapOf("index.html" to html))
        try {
            // The app's start with the privacy terms agreed checks the offline packages; the server's package is installed.
            AppDriver.tap(AppDriver.route("//tab"), "同意")
            // Intercepting before getChannelPath returns a path would find no package to serve
            // from.
            AppDriver.settleUntil { WebOfflineWrapper.getChannelPath("teacher_sticker") != null }

            val webView = page()
            val url = android.net.Uri.parse("https://$host/teacher_sticker/index.html")
            // A hand-built GET for a sub-resource, with no headers and no gesture, passed straight
            // to the client's shouldInterceptRequest.
            val request = object : WebResourceRequest {
                override fun getUrl() = url
                override fun isForMainFrame() = false
                override fun isRedirect() = false
                override fun hasGesture() = false
                override fun getMethod() = "GET"
                override fun getRequestHeaders() = emptyMap<String, String>()
            }
            // The client must return a response, or the !! fails. Its MIME type must be text/html
            // and its body the package's bytes unchanged.
            val response = shadowOf(webView).webViewClient.shouldInterceptRequest(webView, request)!!
            assertEquals("text/html", response.mimeType)
            assertEquals(String(html), response.data.readBytes().toString(Charsets.UTF_8))
        } finally {
            backend.stop()
        }
    }

    private val report = "https://h5.example/v1/report"
    /**
     * A getter, so the host is read from EnvProvider each time api is used rather than once when
     * the test object is built.
     */
    private val api get() = "https://${EnvProvider.getEnv().host()}/pony/v1/pretest/report/get"

    /** The backend's h5 offline package brings the report page's prefetch rule; the app's start with the privacy terms agreed installs it. */
    private fun startWithTheReportsPrefetchRule(): LocalBackend {
        // One rule for the report page: a GET of api with course_id 11 and lesson_id 32, and
        // expires 60000.
        val rules = """{"rules":{"$report":[{"api":"$api","method":"GET","params":{"course_id":"11","lesson_id":"32"},"expires":60000}]}}"""
        val backend = AppDriver.backendOfferingPackage("h5", 3, mapOf("h5.prefetch.json" to rules.toByteArray()))
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        // Waits until the rules file itself is on disk, not merely until the h5 channel has a
        // path.
        AppDriver.settleUntil { WebOfflineWrapper.getChannelPath("h5")?.let { java.io.File(it, "h5.prefetch.json").isFile } == true }
        return backend
    }

    /** What the page's __prefetch of the report's request answers. */
    private fun prefetched(page: android.app.Activity) =
        call(webView(page.window.decorView)!!, "__prefetch", """{"method":"GET","url":"$api","params":{"course_id":"11","lesson_id":"32"}}""")!!

    @Test
    fun aPagesRequestIsAnsweredFromItsPrefetch() {
        val backend = startWithTheReportsPrefetchRule()
        try {
            // The page's link, as the splash screen hands a deep link to the router: the router's prefetch starts the rule's request.
            val answer = prefetched(AppDriver.route("snssdk3366://webview?url=" + android.net.Uri.encode(report)))

            // cached 1 shows the reply came from the prefetch. The first capability score of 80
            // comes from the backend's data. A single request to the endpoint shows the page's
            // call did not fetch it again.
            assertEquals(1, answer.getInt("code"))
            val data = answer.getJSONObject("data")
            assertEquals(1, data.getInt("cached"))
            assertEquals(80, data.getJSONObject("raw").getJSONArray("capability").getJSONObject(0).getInt("score"))
            assertEquals(1, backend.requests().count { it.requestUrl?.encodedPath == "/pony/v1/pretest/report/get" })
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aPageOpenedFromInsideTheAppIsPrefetchedByItsRule() {
        val backend = startWithTheReportsPrefetchRule()
        try {
            // The page opened as the app's own screens open one (the mine tab, the course store's banner): //webview with the url as a param.
            com.bytedance.router.SmartRouter.buildRoute(AppDriver.route("//tab"), "//webview").withParam("url", report).open()

            // With the url passed as a route param instead of inside the link, the rule still
            // matches and the answer is cached.
            assertEquals(1, prefetched(AppDriver.follow(null)!!).getJSONObject("data").getInt("cached"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aPagesPrefetchOfABodyThatIsNoJsonObjectIsAnswered() {
        val backend = LocalBackend.start()
        try {
            backend.serve("/h5/words.txt", "plain words".toByteArray())
            AppDriver.tap(AppDriver.route("//tab"), "同意")
            // The body is plain text, not a JSON object, and must still come back as a string
            // under data.raw rather than failing the call.
            val answer = call(page(), "__prefetch", """{"method":"GET","url":"https://h5.example/h5/words.txt"}""")!!
            assertEquals("plain words", answer.getJSONObject("data").getString("raw"))
        } finally {
            backend.stop()
        }
    }

    @Test
    fun aPagesRequestOfABodyThatIsNoJsonObjectIsAnswered() {
        val backend = LocalBackend.start()
        try {
            backend.serve("/h5/words.txt", "plain words".toByteArray())
            AppDriver.tap(AppDriver.route("//tab"), "同意")
            // user.request returns the same plain body under data.data, where __prefetch puts it
            // under data.raw.
            val answer = call(page(), "user.request", """{"method":"GET","url":"https://h5.example/h5/words.txt"}""")!!
            assertEquals("plain words", answer.getJSONObject("data").getString("data"))
        } finally {
            backend.stop()
        }
    }
}
