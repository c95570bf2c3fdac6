package com.bytedance.edu.pony.course

import android.webkit.WebView
import android.widget.FrameLayout
import com.bytedance.edu.pony.course.mapv0.ui.LessonMapFragment
import com.bytedance.edu.pony.course.mixrender.CoursePlatformViewFactory
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.lynx.webview.glue.TTWebViewPlugin
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.js.JsBridgeManager
import com.google.gson.JsonParser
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

/** //course_video: the web lesson player, the lesson map that its page opens over it, and its way on to the homework. */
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

    @Test
    fun aSecondPluginOfThePagesVideoTakesTheVideoIntoItsOwnContainer() {
        val context = RuntimeEnvironment.getApplication()
        val video = SimpleVideoView(context)
        val factory = CoursePlatformViewFactory(video)
        // Two embeds of the page (or a reload), each plugin with its own container.
        val containers = List(2) { FrameLayout(context) }
        containers.forEach { container -> factory.create(TTWebViewPlugin.Invoker { key -> if (key == "container") container else null }) }

        assertEquals(containers[1], video.parent)
        assertEquals(0, containers[0].childCount)
    }

    @Test
    fun aModuleOpenedFromTheLessonPageGoesOnToTheLessonsHomeworkWhenItsPageAsks() {
        backend.stop()
        backend = AppDriver.backendWith { data ->
            // Lesson 5 with a module and homework not started, in a version newer than the native player's: the web player.
            data.getAsJsonObject("GET /pony/v1/lesson/course/chapter/detail?course_id=102&chapter_id=11").getAsJsonArray("lessons")[0].asJsonObject.apply {
                addProperty("data_format_version", "1.1.0")
                add("modules", JsonParser.parseString("""[{"module_id": 31, "module_name": "认识正数", "module_status": "1", "status_name": "学习中"}]"""))
                add("homework_info", JsonParser.parseString("""{"homework_id": 801, "lock": false, "status": "1", "status_name": "去练习"}"""))
            }
        }
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        val lesson = AppDriver.route("//course_single_detail?course_id=102&course_chapter_id=11&lesson_id=5")
        assertTrue(AppDriver.texts(lesson).contains("认识正数"))
        // A tap on the module's row (its name lies over it).
        lesson.findViewById<android.view.View>(R.id.lesson_module).performClick()
        val player = AppDriver.follow(lesson)!!
        assertEquals(CourseWebActivity::class.java, player.javaClass)

        // The page's end asks the app to go on to the homework (CourseJsHandler's app.videoToHomework).
        JsBridgeManager.handleMessage(player.findViewById(R.id.webViewCourse), """{"func": "app.videoToHomework", "__callback_id": "2", "params": {}}""")
        AppDriver.settle()
        AppDriver.tap(player, "继续练习")
        val homework = AppDriver.follow(player)!!
        assertEquals(com.bytedance.edu.pony.homework.HomeworkActivity::class.java, homework.javaClass)
        assertEquals(5L, homework.intent.getLongExtra("lesson_id", 0))
        assertEquals(801L, homework.intent.getLongExtra("homework_id", 0))
    }
}
