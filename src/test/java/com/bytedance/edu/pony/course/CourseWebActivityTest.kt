package com.bytedance.edu.pony.course

import android.webkit.WebView
import com.bytedance.edu.pony.course.mapv0.ui.LessonMapFragment
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.js.JsBridgeManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** //course_video: the web lesson player, and the lesson map that its page opens over it. */
@RunWith(RobolectricTestRunner::class)
class CourseWebActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * The map's nodes take a click only 500 ms after the last click on a node with the same view
     * id (a static record on the uptime clock). The record outlives a test here while the test's
     * clock starts again, so it is cleared, as a new start of the app would.
     */
    private fun nextClickAccepted() = (Class.forName("com.bytedance.em.lib.extensions.ClickExtKt")
        .getDeclaredField("lastClickTimes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    @Test
    fun opensTheLessonPageAndTheMapThatThePageOpensJumpsThePageToTheTappedModule() {
        val url = "https://h5.example/lesson/player?lesson_id=5"
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//course_video")
            .withParam("url", url).withParam("course_id", 102L).withParam("lesson_id", 5L).withParam("course_name", "初一数学春季系统课").open()
        val screen = AppDriver.follow(null)!!

        assertEquals(CourseWebActivity::class.java, screen.javaClass)
        val page = screen.findViewById<WebView>(R.id.webViewCourse)
        // The page opens through the secure-link check, which is handed the page as its target.
        assertEquals(url, android.net.Uri.parse(shadowOf(page).lastLoadedUrl).getQueryParameter("target"))

        // The page asks for the lesson map (CourseJsHandler's openLessonMap), as its script would.
        JsBridgeManager.handleMessage(page, """{"func": "openLessonMap", "__callback_id": "1", "params": {"moduleId": 31, "sliceId": 0,
            "currentUsedTime": 60, "componentStartType": 0, "startTime": 0, "startTimeVideo": 0, "dataFormatVersion": "v0"}}""")
        AppDriver.settle()
        assertTrue((screen as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.any { it is LessonMapFragment })
        assertTrue(backend.requests().map { it.path }.toString(),
            backend.requests().any { it.path == "/pony/v1/lesson/map/detail?course_id=102&lesson_id=5&current_used_time=60&module_index=1" })

        nextClickAccepted()
        AppDriver.tap(screen, "认识正数")
        // The page is told to jump to the tapped package, and the map closes.
        val script = shadowOf(page).lastEvaluatedJavascript
        assertTrue(script, script.contains("LessonMapJump") && script.contains("\"packageId\":41"))
        assertNull(screen.supportFragmentManager.fragments.firstOrNull { it is LessonMapFragment })
    }
}
