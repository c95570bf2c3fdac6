package com.bytedance.edu.pony.lesson

import android.app.Activity
import android.graphics.Rect
import android.media.AudioManager
import android.media.SoundPool
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.common.sound.SoundResKey
import com.bytedance.edu.pony.lesson.lessonplayer.views.ReportGeneratingTrans
import com.bytedance.edu.pony.lesson.lessonplayer.views.diagnosis.DiagnosisPage
import com.bytedance.edu.pony.lesson.lessonplayer.views.pretest.AnalysisReportPage
import com.bytedance.edu.pony.lesson.lessonplayer.views.pretest.AnswerResultView
import com.bytedance.edu.pony.lesson.video.widgets.UnlockBubbleWidget
import com.bytedance.edu.pony.lesson.video.widgets.VideoComponentThumbnailsWidget
import com.bytedance.edu.pony.login.LoginActivity
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.mediaplayer.impl.TTVideoEngineImpl
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.ILoginService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.network.rpc.common.MeshNode
import com.bytedance.pony.xspace.widgets.PonyLottieAnimationView
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.ss.ttvideoengine.TTVideoEngine
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkInfo
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/**
 * //lesson with a lightning lesson from the backend (two video segments of 20 seconds): the new
 * player, the engine under it, what it reports and its error layer.
 */
@RunWith(RobolectricTestRunner::class)
class LessonPlayerTest {
    private lateinit var backend: LocalBackend
    private var streamsFail = false

    @Before
    fun start() {
        backend = LocalBackend.start()
        // The engine plays through MediaPlayer: every segment's stream lasts 20 seconds.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> if (streamsFail) null else ShadowMediaPlayer.MediaInfo(20_000, 0) }
        // The device is on Wi-Fi (on mobile data the player asks first).
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
    }

    @After
    fun stopBackend() = backend.stop()

    /** Opens lesson 31 (group 21) as the course map does, through the app's lesson service. */
    private fun gotoLesson(param: LessonParam = LessonParam(null, LessonFrom.List, "2.3.0", 11L, "c-11", "初一数学", 21L, 31L, 7200L, null)): Activity {
        Thread.sleep(1600) // the service ignores a request within 1.5 seconds of the last
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.getService(ILessonService::class.java).gotoLesson(from, param)
        return AppDriver.follow(from)!!
    }

    /** The lesson, once its first segment plays. */
    private fun openLesson(): Activity = gotoLesson().also { screen ->
        until { GLessonContext.mainElementData != null && engine(screen).isPlaying() }
    }

    /** Lets the lesson's time run by the given milliseconds, the backend's answers included. */
    private fun play(millis: Long) = repeat((millis / 100).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }

    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) play(100)
        assertTrue("timed out", condition())
    }

    /** The video view's controller over the engine. */
    private fun engine(screen: Activity) = screen.findViewById<SimpleVideoView>(R.id.videoPlayer).obtainVideoController()!!

    private fun posted(path: String): List<JsonObject> = backend.requests().filter { it.path!!.startsWith(path) }
        .map { JsonParser.parseString(it.body.clone().readUtf8()).asJsonObject }

    /** Lesson 32 is of version 1.0.0: the classic player, on the v1 lesson pack. */
    private val olderLesson = LessonParam(null, LessonFrom.List, "1.0.0", 11L, "c-11", "初一数学", 22L, 32L, 8200L, null)
    private val olderPack = "GET /pony/v1/lesson/detail/pack?lesson_id=32"

    /** Starts the backend again on its data with the lesson pack changed. */
    private fun backendWithLesson(key: String = "GET /pony/v2/lesson/video/player?lesson_group_id=21", change: (JsonObject) -> Unit) {
        val data = JsonParser.parseString(File("stubs/localserver/backend.json").readText()).asJsonObject
        change(data.getAsJsonObject(key))
        val file = File.createTempFile("backend", ".json").apply { writeText(data.toString()); deleteOnExit() }
        backend = LocalBackend.start(file)
    }

    /** The layer of the lesson's elements, and the classes of the views put in it from now on. */
    private fun elementLayer(screen: Activity): Pair<ViewGroup, List<Class<*>>> {
        val shown = mutableListOf<Class<*>>()
        val layer = screen.findViewById<ViewGroup>(R.id.lesson_elementView)
        layer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { shown += child.javaClass }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        return layer to shown
    }

    /** The lesson's error layer (over the player), if it shows. */
    private fun errorLayer(screen: Activity) = screen.findViewById<View>(R.id.lesson_errorView).takeIf { it.isShown }

    private fun refresh(screen: Activity) {
        errorLayer(screen)!!.findViewById<View>(R.id.no_data_refresh_iv).performClick()
        AppDriver.settle()
    }

    /** A tap on the video (above the band at its middle where the end evaluation lies) shows its controls (or hides them while they show). */
    private fun showControls(screen: Activity, shownText: String) {
        val video = (GLessonContext.player as com.bytedance.edu.pony.lesson.playerv2.LessonPlayer).curVideoController as View
        repeat(2) {
            if (!AppDriver.texts(screen).contains(shownText)) for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                video.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, video.width / 2f, video.height / 4f, 0))
            }
            play(1_000)
        }
    }

    private fun leave(screen: Activity) {
        screen.onBackPressed()
        AppDriver.settle()
        AppDriver.tap(screen, "退出")
    }

    @Test
    fun aLessonPlaysItsFirstSegmentThenTheNextThatTheBackendNames() {
        val screen = openLesson()
        assertEquals(LessonActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v2/lesson/video/player?lesson_group_id=21" })
        assertEquals(7401L, GLessonContext.mainElementData!!.sliceId)
        // No alert is up: the player's alert view stays hidden over the lesson's title.
        assertFalse(screen.findViewById<View>(R.id.player_alert_view).isShown)

        play(21_000)
        until { GLessonContext.mainElementData?.sliceId == 7402L && engine(screen).isPlaying() && posted("/pony/v2/lesson/breakpoint/create").any { it["slice_id"].asLong == 7402L } }
        // The finished slice went to the backend, which named the next; the breakpoint followed each.
        assertEquals(listOf(7401L), posted("/pony/v2/lesson/slice/report").map { it["slice_id"].asLong })
        assertEquals(setOf(7401L, 7402L), posted("/pony/v2/lesson/breakpoint/create").map { it["slice_id"].asLong }.toSet())
        // The lesson's last slice has none after it in the pack: the backend names none, and the lesson ends there
        // (not on the error layer), its breakpoint kept as the lesson's end (no slice).
        play(23_000)
        assertEquals(listOf(7401L, 7402L), posted("/pony/v2/lesson/slice/report").map { it["slice_id"].asLong })
        assertTrue(screen.isFinishing)
        assertNull(errorLayer(screen))
        assertEquals(0L to "-1", posted("/pony/v2/lesson/breakpoint/create").last().let { it["slice_id"].asLong to it["start_pos"].asString })
    }

    @Test
    fun aLessonPlayedToItsEndOpensAgainFromItsPageAtItsFirstSlice() {
        // Lesson 31 from course 101's page, its two slices of 2 seconds each played to the end.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(2_000, 0) }
        Thread.sleep(1600) // the lesson service ignores a request within 1.5 seconds of the last
        val course = AppDriver.route("//course_detail?course_id=101")
        ServiceManager.getService(ILoginService::class.java).showUserProtectDialog(course, {}, {})
        AppDriver.dialog()!!.findViewById<View>(R.id.positive_button).performClick()
        AppDriver.tap(course, "一元一次方程")
        val page = AppDriver.follow(course)!!
        AppDriver.tap(page, "课程学习")
        var screen = AppDriver.follow(page)!!
        until { screen.isFinishing && posted("/pony/v2/lesson/breakpoint/create").lastOrNull()?.get("slice_id")?.asLong == 0L }
        assertEquals(0L, posted("/pony/v2/lesson/breakpoint/create").last()["slice_id"].asLong)

        // 课程学习 again (its slices of 20 seconds): the lesson starts anew, as the data's breakpoint says (no error layer).
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(20_000, 0) }
        Thread.sleep(1600)
        AppDriver.tap(page, "课程学习")
        screen = AppDriver.follow(page)!!
        until { errorLayer(screen) != null || engine(screen).isPlaying() }
        assertNull(errorLayer(screen))
        assertEquals(7401L, GLessonContext.mainElementData!!.sliceId)
    }

    @Test
    fun aBugReportListsTheItemsOfTheConfigAndPostsTheOneChosenOverTheEndEvaluation() {
        val screen = openLesson()
        // The report opened in the last slice lies over the end evaluation: an option takes a touch even at its right end.
        until { AppDriver.texts(screen).contains("这节课讲得怎么样？") }
        play(1_000)
        // The collapsed evaluation leaves the video and its controls free: twice in a row a touch on the video shows
        // the controls (the report hid them) and a finger's touch on 报错 opens the report.
        for ((index, text) in listOf("声音和画面不同步", "讲解有错误").withIndex()) {
            showControls(screen, "报错")
            assertTrue(AppDriver.texts(screen).contains("这节课讲得怎么样？"))
            AppDriver.touch(screen, "报错")
            until { AppDriver.texts(screen).containsAll(listOf("视频卡顿", "讲解有错误")) }
            play(1_000)
            val panel = screen.findViewById<View>(R.id.reportLayout)
            val item = AppDriver.find(panel, text)!!.parent as View
            val at = IntArray(2).also { item.getLocationInWindow(it) }
            for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                screen.window.decorView.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at[0] + item.width - 2f, at[1] + item.height / 2f, 0))
            }
            AppDriver.touch(AppDriver.find(panel, "提交")!!)
            until { posted("/pony/v2/lesson/bug/create").size == index + 1 }
        }
        val reports = posted("/pony/v2/lesson/bug/create")
        assertEquals(listOf(listOf(2), listOf(3)), reports.map { report -> report["bug_item_ids"].asJsonArray.map { it.asInt } })
        assertEquals(listOf(7402L, 7402L), reports.map { it["slice_id"].asLong })
    }

    @Test
    fun aSpeedChosenFromTheSpeedListIsTheOneTheEnginePlaysAt() {
        val screen = openLesson()
        showControls(screen, "1.0 X")
        AppDriver.tap(screen, "1.0 X")
        play(1_000)
        // The list has slid in from past the right edge onto the screen.
        assertTrue(screen.findViewById<View>(R.id.changeSpeedLayout).getGlobalVisibleRect(Rect()))
        AppDriver.tap(screen, "1.5 X")
        assertEquals("1.5 X", screen.findViewById<View>(R.id.bottomControllerWidget).findViewById<TextView>(R.id.speedTV).text.toString())
        // The engine plays at it (Robolectric's MediaPlayer keeps no speed, so the engine's own is read).
        val ttEngine = (engine(screen).getMediaPlayer() as TTVideoEngineImpl).getTTVideoEngine()
        assertEquals(1.5f, TTVideoEngine::class.java.getDeclaredField("speed").apply { isAccessible = true }.getFloat(ttEngine))
    }

    @Test
    fun aSliceReportThatFailsMidLessonShowsTheErrorLayerWhoseRefreshGoesOn() {
        val screen = openLesson()
        // The backend loses the slice report: the end of the first slice fails.
        backend.stop()
        backend = AppDriver.backendWith { it.remove("POST /pony/v2/lesson/slice/report") }
        play(21_000)
        until { errorLayer(screen)?.findViewById<View>(R.id.err_parent_ll)?.isShown == true }
        backend.stop()
        backend = LocalBackend.start()
        refresh(screen)
        until { GLessonContext.mainElementData?.sliceId == 7402L && engine(screen).isPlaying() }
        assertNull(errorLayer(screen))
    }

    @Test
    fun anotherLessonPlaysItsOwnPack() {
        val screen = gotoLesson(LessonParam(null, LessonFrom.List, "2.3.0", 101L, "c-101", "数学思维体验课", 23L, 33L, 7700L, null))
        until { GLessonContext.mainElementData?.sliceId == 7901L && engine(screen).isPlaying() }
        assertTrue(backend.requests().any { it.path == "/pony/v2/lesson/video/player?lesson_group_id=23" })
    }

    @Test
    fun anOlderVersionLessonPlaysInTheClassicPlayerAndReportsItsSlices() {
        val screen = gotoLesson(olderLesson)
        until { GLessonContext.mainElementData != null && engine(screen).isPlaying() }
        assertEquals(LessonActivity::class.java, screen.javaClass)
        assertEquals(com.bytedance.edu.pony.lesson.lessonplayer.LessonPlayer::class.java, GLessonContext.player?.javaClass)
        assertTrue(backend.requests().any { it.path!!.startsWith("/pony/v1/lesson/detail/pack?course_id=11&lesson_id=32") })
        assertEquals(8401L, GLessonContext.mainElementData!!.sliceId)

        play(21_000)
        until { GLessonContext.mainElementData?.sliceId == 8402L && engine(screen).isPlaying() && posted("/pony/v1/lesson/slice/report").isNotEmpty() &&
            posted("/pony/v1/lesson/breakpoint/create").any { it["slice_id"].asLong == 8402L } }
        assertEquals(listOf(8401L to 8402L), posted("/pony/v1/lesson/slice/report").map { it["current_slice_id"].asLong to it["next_slice_id"].asLong })
        assertEquals(setOf(8401L, 8402L), posted("/pony/v1/lesson/breakpoint/create").map { it["slice_id"].asLong }.toSet())
    }

    @Test
    fun anOlderVersionLessonRunsTheTransitionFromItsFirstModuleIntoTheSecond() {
        // Slice 8402 stands in a second module (8210, package 8310): 8401 ends the first.
        backendWithLesson(olderPack) {
            val mesh = it.getAsJsonObject("lesson_detail").getAsJsonArray("lesson_mesh")
            mesh[0].asJsonObject.getAsJsonArray("nodes").add(JsonParser.parseString("{\"id\":8210,\"type\":2}"))
            mesh[3].asJsonObject.add("nodes", JsonArray())
            mesh[4].asJsonObject.add("parents", JsonParser.parseString("[{\"id\":8310,\"type\":3},{\"id\":8210,\"type\":2}]"))
            mesh.add(JsonParser.parseString("{\"id\":8210,\"name\":\"数轴\",\"type\":2,\"nodes\":[{\"id\":8310,\"type\":3}],\"parents\":[{\"id\":8100,\"type\":1}]}"))
            mesh.add(JsonParser.parseString("{\"id\":8310,\"name\":\"数轴\",\"type\":3,\"nodes\":[{\"id\":8402,\"type\":4}],\"parents\":[{\"id\":8210,\"type\":2},{\"id\":8100,\"type\":1}]}"))
        }
        val screen = gotoLesson(olderLesson)
        until { GLessonContext.mainElementData?.sliceId == 8401L && engine(screen).isPlaying() }
        assertEquals(0, GLessonContext.mainElementData!!.moduleIndex)

        // The first module's video ends: the transition plays in the player's transition layer (Robolectric runs
        // its frames at once, so the views put there are noted), then the second module's slice starts.
        val transition = screen.findViewById<ViewGroup>(R.id.lesson_transitionView)
        val shown = mutableListOf<View>()
        transition.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View, child: View) { shown += child }
            override fun onChildViewRemoved(parent: View, child: View) {}
        })
        play(20_000)
        until { GLessonContext.mainElementData?.sliceId == 8402L && engine(screen).isPlaying() }
        assertEquals(1, GLessonContext.mainElementData!!.moduleIndex)
        assertTrue(shown.single() is PonyLottieAnimationView)
        assertEquals(0, transition.childCount)
        assertEquals(View.GONE, transition.visibility)
    }

    @Test
    fun anOlderVersionLessonThatFailsShowsTheErrorLayerWhoseRefreshLoadsItAndABrokenOneEnds() {
        // The backend fails the lesson pack: once it answers again, refresh loads the lesson.
        backendWithLesson(olderPack) { it.add("status_info", JsonParser.parseString("{\"status_code\":500,\"status_msg\":\"服务异常\"}")) }
        var screen = gotoLesson(olderLesson)
        until { errorLayer(screen)?.findViewById<View>(R.id.err_parent_ll)?.isShown == true }
        backend = LocalBackend.start()
        refresh(screen)
        until { GLessonContext.mainElementData?.sliceId == 8401L && engine(screen).isPlaying() }
        leave(screen)

        // A slice whose video the pack lacks can't be played: the lesson ends.
        backendWithLesson(olderPack) {
            it.getAsJsonObject("lesson_detail").getAsJsonArray("lesson_mesh")[3].asJsonObject.getAsJsonObject("slice_data")
                .addProperty("content", "{\"main\":[{\"type\":\"video\",\"ref_id\":\"v-0\"}],\"videos\":[]}")
        }
        screen = gotoLesson(olderLesson)
        until { screen.isFinishing }
    }

    @Test
    fun anOlderVersionDiagnosticLessonEndsInTheReportThenTheDiagnosisPageWithTheBackendsResult() {
        backendWithLesson(olderPack) { it.getAsJsonObject("lesson_detail").addProperty("usage_type", 6) }
        val screen = gotoLesson(olderLesson)
        until { GLessonContext.mainElementData?.sliceId == 8401L && engine(screen).isPlaying() }
        // Its end: the report-generating view, then the diagnosis page.
        val (layer, shown) = elementLayer(screen)
        play(40_000)
        until { layer.getChildAt(layer.childCount - 1) is DiagnosisPage }
        assertEquals(listOf(ReportGeneratingTrans::class.java, DiagnosisPage::class.java), shown)
        AppDriver.settle()
        assertTrue(backend.requests().any { it.path!!.startsWith("/pony/v1/diagnosis/report/get?course_id=11&lesson_id=32") })
        assertTrue(AppDriver.texts(screen).containsAll(listOf("王老师", "正数和负数")))
        // Its lesson to study next, lesson 5, opens in the classic player on its own pack.
        Thread.sleep(1600) // the lesson service ignores a request within 1.5 seconds of the last
        screen.findViewById<View>(R.id.btn_to_study).performClick()
        AppDriver.follow(screen)
        until { GLessonContext.mainElementData?.sliceId == 61L }
        assertEquals(5L, GLessonContext.mainElementData!!.lessonId)
    }

    @Test
    fun anOlderVersionPretestShowsTheAnswersAtItsLastSliceThenTheReportWithTheBackendsAnalysis() {
        // A pre-test whose fourth module holds slices 8401 and 8402: its last slice ends the test.
        backendWithLesson(olderPack) {
            val detail = it.getAsJsonObject("lesson_detail").apply { addProperty("usage_type", 5) }
            val mesh = detail.getAsJsonArray("lesson_mesh")
            mesh[0].asJsonObject.add("nodes", JsonParser.parseString("[{\"id\":8201,\"type\":2},{\"id\":8202,\"type\":2},{\"id\":8203,\"type\":2},{\"id\":8200,\"type\":2}]"))
            for (id in 8201..8203) mesh.add(JsonParser.parseString("{\"id\":$id,\"name\":\"模块$id\",\"type\":2,\"nodes\":[],\"parents\":[{\"id\":8100,\"type\":1}]}"))
        }
        val screen = gotoLesson(olderLesson)
        until { GLessonContext.mainElementData?.sliceId == 8401L && engine(screen).isPlaying() }
        val (layer, shown) = elementLayer(screen)
        play(21_000)
        until { layer.getChildAt(layer.childCount - 1) is AnswerResultView }
        assertTrue(backend.requests().any { it.path!!.startsWith("/pony/v1/lesson/interaction_result/detail?course_id=11&lesson_id=32") })

        AppDriver.tap(screen, "制定学习计划")
        until { layer.getChildAt(layer.childCount - 1) is AnalysisReportPage }
        assertEquals(listOf(AnswerResultView::class.java, ReportGeneratingTrans::class.java, AnalysisReportPage::class.java), shown)
        AppDriver.settle()
        assertTrue(backend.requests().any { it.path!!.startsWith("/pony/v1/pretest/report/get?course_id=11&lesson_id=32") })
        assertTrue(AppDriver.texts(screen).containsAll(listOf("你对有理数的概念掌握得不错，数轴上的比较还需加强。", "核心关卡", "补充关卡")))
    }

    @Test
    fun aNoteDeletedInAnOlderVersionLessonLeavesItsNotes() {
        // Lesson 32 holds the data's two notes (9001 and 9002, both of node 1).
        backendWithLesson("POST /pony/v2/lesson/collection/get") {
            it.getAsJsonObject("collections").add("32", it.getAsJsonObject("collections")["501"].deepCopy())
        }
        gotoLesson(olderLesson)
        until { GLessonContext.vm?.noteManage?.getLocalNoteItems()?.size == 2 }
        val notes = GLessonContext.vm!!.noteManage
        runBlocking { notes.deleteNote(9002L) }
        assertEquals(listOf(9001L), notes.getLocalNoteItems().map { it.noteCollection.id })
    }

    /** Lesson 5 of the backend's data (course 102), opened at its first module: four modules of one slice each (61 to 64). */
    private val lessonOfFourModules = LessonParam(null, LessonFrom.List, "1.0.0", 102L, "c-102", "初一数学春季系统课", 0L, 5L, 31L, null)

    @Test
    fun anOlderVersionLessonOfFourModulesShowsTheEvaluatePanelInItsLastAndPostsTheEvaluation() {
        val screen = gotoLesson(lessonOfFourModules)
        // Each slice lasts 20 seconds; from the second module into the third the lesson offers a rest, and the user goes on.
        val end = System.currentTimeMillis() + 60_000
        while (GLessonContext.mainElementData?.sliceId != 64L && System.currentTimeMillis() < end) {
            play(500)
            if (AppDriver.texts(screen).contains("继续学习")) AppDriver.touch(screen, "继续学习")
        }
        assertEquals(3, GLessonContext.mainElementData!!.moduleIndex)
        assertEquals(listOf(62L, 63L, 64L), posted("/pony/v1/lesson/slice/report").map { it["next_slice_id"].asLong })
        // The last module's last slice asks for the lesson's evaluation (the config's); the user is not satisfied,
        // names why and submits.
        until { AppDriver.texts(screen).contains("这节课讲得怎么样？") }
        val panel = screen.findViewById<ViewGroup>(R.id.evaluateLayout)
        AppDriver.touch(panel.findViewById<ViewGroup>(R.id.emojiLayout).getChildAt(0))
        AppDriver.touch(screen, "没听懂")
        AppDriver.touch(panel.findViewById<View>(R.id.submitTV))
        until { posted("/pony/v1/lesson/satisfaction/create").isNotEmpty() }
        val evaluation = posted("/pony/v1/lesson/satisfaction/create").single()
        assertEquals(5L, evaluation["lesson_id"].asLong)
        assertTrue(evaluation.toString(), evaluation["satisfaction_data"].asString.contains("\"label_info\":3"))
    }

    @Test
    fun anOlderVersionLessonIsLeftAtItsRestBetweenModules() {
        val screen = gotoLesson(lessonOfFourModules)
        until { AppDriver.texts(screen).contains("继续学习") }
        AppDriver.touch(screen, "退出")
        assertTrue(screen.isFinishing)
    }

    @Test
    fun anOlderVersionLessonReportsASlowerSpeedChosenAsDeceleration() {
        val screen = gotoLesson(olderLesson)
        until { GLessonContext.mainElementData?.sliceId == 8401L && engine(screen).isPlaying() }
        // A tap on the video shows its controls (or two, if the first hid them); its speed button opens the speed list.
        val video = (GLessonContext.player as com.bytedance.edu.pony.lesson.lessonplayer.LessonPlayer).curVideoController as View
        repeat(2) {
            if (!AppDriver.texts(screen).contains("报错")) for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
                video.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, video.width / 2f, video.height / 4f, 0))
            }
            play(1_000)
        }
        AppDriver.touch(screen.findViewById<View>(R.id.speedTV))
        play(1_000)
        AppDriver.tap(screen, "0.75 X")
        play(1_000)
        val behaviors = posted("/pony/v2/lesson/video/behavior/report").mapNotNull { it["behavior"]?.takeIf { b -> b.isJsonObject }?.asJsonObject }
        assertEquals(listOf(2), behaviors.map { it["behavior_kind"].asInt })
    }

    @Test
    fun pauseAndSeekActOnTheEngine() {
        val screen = openLesson()
        val engine = engine(screen)
        play(3_000)
        screen.findViewById<View>(R.id.playIV).performClick()
        play(300)
        assertFalse(engine.isPlaying())
        val paused = engine.getPlayPosition()
        play(5_000)
        assertEquals(paused, engine.getPlayPosition())

        screen.findViewById<View>(R.id.playIV).performClick()
        play(300)
        assertTrue(engine.isPlaying())
        val before = engine.getPlayPosition()
        screen.findViewById<View>(R.id.forwardIV).performClick()
        play(100)
        assertTrue(engine.getPlayPosition() in before + 10_000..before + 10_500)
    }

    @Test
    fun theUnlockBubbleShownWhileSlidingLeavesTheWorkOtherViewsQueued() {
        val screen = openLesson()
        // The video view queues work on the window's handler; then a slide shows the unlock bubble, as the progress bar does.
        var ran = false
        screen.findViewById<View>(R.id.videoPlayer).postDelayed({ ran = true }, 1_000)
        screen.findViewById<UnlockBubbleWidget>(R.id.unlockBubble).setVisible(true, 100, isLightning = true)
        play(2_000)
        assertTrue(ran)
    }

    @Test
    fun theQuestionThumbnailsShownLeaveTheWorkOtherViewsQueued() {
        val screen = openLesson()
        // The video view queues work on the window's handler; then a dot of the progress bar shows its thumbnails (of a
        // node that no element of the lesson is keyed to).
        var ran = false
        screen.findViewById<View>(R.id.videoPlayer).postDelayed({ ran = true }, 1_000)
        val node = (GLessonContext.mainElementData!!.slice as MeshNode).copy(id = -1L)
        screen.findViewById<VideoComponentThumbnailsWidget>(R.id.videoComponentThumbnailWidget).show(listOf(node), 100) {}
        play(2_000)
        assertTrue(ran)
    }

    @Test
    fun volumeDownAfterPressingUpPastTheTopLowersTheVolume() {
        val screen = openLesson()
        val audio = screen.getSystemService(AudioManager::class.java)
        val max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
        repeat(15) { screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)) }
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        screen.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN))
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) < max)
    }

    @Test
    fun theFeedbackClickPlaysItsOwnSound() {
        openLesson()
        // Once the lesson's sounds are preloaded (on another thread), the feedback click's key plays the click, not the
        // note card's entrance. The pool is internal to the app: reached by reflection.
        val sounds = Class.forName("com.bytedance.edu.pony.lesson.common.sound.CommonSoundPool")
        val play = sounds.getMethod("play", Int::class.javaPrimitiveType, Float::class.javaPrimitiveType)
        until { play.invoke(sounds.getField("INSTANCE").get(null), SoundResKey.FEEDBACK_CLICK, 0.15f) != null }
        val pool = sounds.getDeclaredField("soundPool").apply { isAccessible = true }.get(null) as SoundPool
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.feedback_click))
    }

    @Test
    fun theFeedbackViewLeavingTheWindowKeepsTheOtherViewsPosts() {
        val screen = openLesson()
        // Another view's post waits on the window's handler while the feedback view leaves the window: it still runs.
        var ran = false
        screen.window.decorView.postDelayed({ ran = true }, 500)
        val feedback = screen.findViewById<View>(R.id.feedback_view)
        (feedback.parent as ViewGroup).removeView(feedback)
        play(1_000)
        assertTrue(ran)
    }

    @Test
    fun aLessonTheBackendRefusesShowsTheErrorLayerWithItsMessageAndCanBeLeft() {
        backendWithLesson { it.add("status_info", JsonParser.parseString("{\"status_code\":-11003,\"status_msg\":\"请先购买课程\"}")) }
        val screen = gotoLesson()
        AppDriver.settle()
        assertTrue(AppDriver.texts(screen).contains("请先购买课程"))

        leave(screen)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aStreamOrALessonThatFailsShowsTheErrorLayerWhoseRefreshTriesAgain() {
        // The segment's stream can't be played: the error layer; once it can, refresh plays it.
        streamsFail = true
        var screen = gotoLesson()
        until { errorLayer(screen)?.findViewById<View>(R.id.err_parent_ll)?.isShown == true }
        streamsFail = false
        refresh(screen)
        until { errorLayer(screen) == null && engine(screen).isPlaying() }
        leave(screen)

        // The backend fails the lesson pack: once it answers again, refresh loads the lesson.
        backendWithLesson { it.add("status_info", JsonParser.parseString("{\"status_code\":500,\"status_msg\":\"服务异常\"}")) }
        screen = gotoLesson()
        until { errorLayer(screen)?.findViewById<View>(R.id.err_parent_ll)?.isShown == true }
        backend = LocalBackend.start()
        refresh(screen)
        until { GLessonContext.mainElementData?.sliceId == 7401L && engine(screen).isPlaying() }
        assertNull(errorLayer(screen))
    }

    @Test
    fun leavingKeepsTheBreakpointAndReturnsWhereTheLessonSays() {
        var screen = openLesson()
        play(4_000)
        val at = engine(screen).getPlayPosition()
        leave(screen)
        assertTrue(screen.isFinishing)
        AppDriver.settle()
        // The position left at is kept (in seconds) for the next visit.
        val kept = posted("/pony/v2/lesson/breakpoint/create").last()
        assertEquals(7401L, kept["slice_id"].asLong)
        assertEquals(at / 1000.0, kept["start_pos"].asString.toDouble(), 0.5)
        // A lesson of the plan goes back to where it was opened from: nothing else opens.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)

        // A diagnosis returns to the learn tab (//tab?index=learn, which needs a signed-in user):
        // for a signed-out user who has agreed to the terms, the login gate opens.
        backendWithLesson { it.getAsJsonObject("lesson_detail_with_mesh").addProperty("usage_type", 6) }
        screen = openLesson()
        ServiceManager.getService(ILoginService::class.java).showUserProtectDialog(screen, {}, {})
        AppDriver.dialog()!!.findViewById<View>(R.id.positive_button).performClick()
        leave(screen)
        assertEquals(LoginActivity::class.java, AppDriver.follow(null)?.javaClass)
    }
}
