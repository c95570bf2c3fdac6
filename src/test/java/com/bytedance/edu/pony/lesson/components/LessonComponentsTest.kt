package com.bytedance.edu.pony.lesson.components

import android.animation.ValueAnimator
import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.edu.pony.lesson.R
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.lesson.guess.Guess
import com.bytedance.edu.pony.lesson.language.Language
import com.bytedance.edu.pony.lesson.note.Note
import com.bytedance.edu.pony.lesson.picture.PictureElement
import com.bytedance.edu.pony.lesson.playerv2.LessonPlayer
import com.bytedance.edu.pony.lesson.qav2.template.QAStyleConfig
import com.bytedance.edu.pony.lesson.qav2.template.QuestionShowView
import com.bytedance.edu.pony.lesson.selfqa.SelfAnswer
import com.bytedance.edu.pony.lesson.simpleqa.SimpleAnswer
import com.bytedance.edu.pony.lesson.tinderqa.TinderAnswer
import com.bytedance.edu.pony.login.userprotect.UserProtectProvider
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.videoPlayPosition
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.LanguageBean
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/**
 * The in-lesson components as the new player creates them through their services (ComponentType.getService):
 * lesson 31 from the backend, its first slice naming the component in the main line or on its video.
 */
@RunWith(RobolectricTestRunner::class)
class LessonComponentsTest {
    private var backend: LocalBackend? = null
    private var screen: Activity? = null

    @Before
    fun videoLasts20Seconds() = ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(20_000, 0) }

    @After
    fun leave() {
        leaveLesson()
        runCatching { backend?.stop() }
    }

    /** Leaves the open lesson as a user does (back, then exit), so that the next one starts afresh. */
    private fun leaveLesson() {
        val open = screen?.takeIf { !it.isFinishing } ?: return
        open.onBackPressed()
        AppDriver.settle()
        if (AppDriver.texts(open).contains("退出")) AppDriver.tap(open, "退出")
    }

    /**
     * Opens lesson 31 whose first slice holds the component (its name and template config), in the main line or on
     * the video at its first second, and lets the lesson run until the screen shows the text (without one, until the
     * main line's component or picture is in place).
     */
    private fun lessonWith(name: String, config: String, onVideo: Boolean, shows: String?, pack: (JsonObject) -> Unit = {}): Activity {
        leaveLesson()
        runCatching { backend?.stop() }
        backend = AppDriver.backendWith { data ->
            val slice = data.getAsJsonObject("GET /pony/v2/lesson/video/player?lesson_group_id=21").getAsJsonObject("lesson_detail_with_mesh")
                .getAsJsonObject("lesson_mesh").getAsJsonObject("nodes").getAsJsonObject("7401").getAsJsonObject("slice")
            val content = JsonParser.parseString(slice["content"].asString).asJsonObject
            content.add("components", JsonArray().apply { add(JsonObject().apply {
                addProperty("id", "9001"); addProperty("name", name); addProperty("title", "练一练")
                addProperty("start_time", 1.0); addProperty("template_config", config)
            }) })
            content.add("main", JsonParser.parseString(if (onVideo)
                "[{\"type\":\"video\",\"ref_id\":\"v-7401\",\"elements\":[{\"type\":\"component\",\"ref_id\":\"9001\",\"ref_type\":0}]}]"
                else "[{\"type\":\"component\",\"ref_id\":\"9001\"}]"))
            if (name == "picture") {
                content.add("main", JsonParser.parseString("[{\"type\":\"image\",\"ref_id\":\"p-1\"}]"))
                content.add("pictures", JsonParser.parseString(config))
            }
            slice.addProperty("content", content.toString())
            pack(data)
        }
        return open(shows)
    }

    /** Opens the lesson (31, unless another is given) from the running backend (again), until the screen shows the text. */
    private fun open(shows: String?, lesson: LessonParam = LessonParam(null, LessonFrom.List, "2.3.0", 11L, "c-11", "初一数学", 21L, 31L, 7200L, null)): Activity {
        leaveLesson()
        Thread.sleep(1600) // the lesson service ignores a request within 1.5 seconds of the last
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        agreePrivacy(from)
        ServiceManager.getService(ILessonService::class.java).gotoLesson(from, lesson)
        val screen = AppDriver.follow(from)!!
        this.screen = screen
        until {
            // On a mobile network the player asks before it plays: the user goes on.
            if (AppDriver.texts(screen).contains("当前不是Wi-Fi网络，继续播放会消耗流量")) AppDriver.tap(screen, "继续")
            if (shows == null) (GLessonContext.player as LessonPlayer).let { it.curMainPicture ?: it.curMainComponent } != null
            else AppDriver.texts(screen).contains(shows)
        }
        if (shows != null) assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains(shows))
        return screen
    }

    /** A user has agreed to the privacy terms before any lesson (the course store asks first). */
    private fun agreePrivacy(from: Activity) {
        if (!UserProtectProvider.isAgreePrivacy()) {
            UserProtectProvider.showUserProtectDialog(from)
            AppDriver.dialog()!!.findViewById<View>(com.bytedance.edu.pony.R.id.positive_button).performClick()
            AppDriver.settle()
        }
    }

    /** Lets the lesson's time run (the video included) until the condition holds, at most 15 seconds. */
    private fun until(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(5)
        }
    }

    /** Whether the lesson's "网络已断开" layer (a LessonNoDataView) shows, as it should only when the backend fails. */
    private fun offline(screen: Activity) = AppDriver.texts(screen).contains("网络已断开，请检查网络设置")

    @Test
    fun componentsOfTheMainLineAreCreatedByTheirServices() {
        var screen = lessonWith("simple-qa", "{\"qtype\":1,\"question\":\"x+1=2，x等于几？\",\"options\":[{\"value\":\"1\"},{\"value\":\"2\"}]," +
            "\"judge\":true,\"answer\":0,\"multi_answer\":[],\"show_template\":\"全屏展示\"}", onVideo = false, shows = "x+1=2，x等于几？")
        assertEquals(SimpleAnswer::class.java, GLessonContext.mainComponent?.javaClass)
        assertFalse(offline(screen))

        screen = lessonWith("tinder-qa", "{\"count_down\":10,\"options\":[{\"type\":1,\"value\":\"是方程\"},{\"type\":3,\"value\":\"不是方程\"}]," +
            "\"questions\":[{\"qtype\":1,\"material_id\":1,\"url\":\"\",\"name\":\"x+1=2\"}]}", onVideo = false, shows = "1/1")
        assertEquals(TinderAnswer::class.java, GLessonContext.mainComponent?.javaClass)
        assertFalse(offline(screen))

        // A picture in the main line: the picture service's element.
        screen = lessonWith("picture", "[{\"id\":\"p-1\",\"name\":\"天平\",\"lesson_material_id\":7601,\"url\":\"\",\"start_time\":0,\"end_time\":5}]",
            onVideo = false, shows = null)
        assertEquals(PictureElement::class.java, (GLessonContext.player as LessonPlayer).curMainPicture?.javaClass)
        assertFalse(offline(screen))

        // A language slice plays its material (the lesson pack's video 7501 of version 1).
        screen = lessonWith("language", "{\"material_id\":\"7501\",\"version\":1,\"video_id\":\"v-7401\"}", onVideo = false, shows = null)
        assertEquals(Language::class.java, GLessonContext.mainComponent?.javaClass)
        assertEquals("vid-lesson-a", (GLessonContext.mainElementData!!.componentBean as LanguageBean).url)
        assertFalse(offline(screen))
    }

    @Test
    fun componentPicturesLoadFromTheBackendAndTakeTheAnswer() {
        // Lesson 51 (group 41) of the backend's data: a picture whose button names the next slice, there a tinder card,
        // both pictures served from the data's files.
        backend = LocalBackend.start()
        val screen = open(shows = null, LessonParam(null, LessonFrom.List, "2.3.0", 0L, "", "", 41L, 51L, 9200L, null))
        val image = screen.findViewById<View>(com.bytedance.edu.pony.lesson.picture.R.id.scroll_explain_container)
            .findViewById<android.widget.ImageView>(com.bytedance.edu.pony.lesson.picture.R.id.image_view)
        until { image.drawable != null }
        assertTrue(backend!!.requests().any { it.path == "/lesson/scale.png" })
        assertFalse(offline(screen))
        // The picture's button: that choice is sent, and the lesson goes on to the card.
        AppDriver.tap(screen, "练一练")
        until { GLessonContext.mainElementData?.sliceId == 9402L }
        val chosen = backend!!.requests().single { it.path == "/pony/v2/lesson/slice/choose" }
        assertEquals(9402L, JsonParser.parseString(chosen.body.clone().readUtf8()).asJsonObject["next_slice_id"].asLong)

        // The tinder card's picture: once it shows, the card's choices do, and the choice is reported.
        until { screen.findViewById<View>(com.bytedance.edu.pony.lesson.tinderqa.R.id.tinder_card_image)?.isShown == true && AppDriver.texts(screen).contains("读数正确") }
        assertTrue(backend!!.requests().any { it.path == "/lesson/card.png" })
        assertFalse(AppDriver.texts(screen).contains("重新加载"))
        AppDriver.tap(screen, "读数正确")
        until { reported().isNotEmpty() }
        assertEquals(1, reported().size)
        assertFalse(offline(screen))
    }

    @Test
    fun aNoteTakenInTheLessonReachesTheBackendsCollection() {
        val screen = lessonWith("notes-component", "{\"note_title\":\"方程\",\"note_content\":\"含有未知数的等式叫方程\"," +
            "\"note_name\":\"方程的定义\"}", onVideo = true, shows = "方程")
        assertEquals(Note::class.java, GLessonContext.parallelComponent?.javaClass)

        screen.findViewById<View>(com.bytedance.edu.pony.lesson.note.R.id.tipsOKTV).performClick()
        until { backend!!.requests().any { it.path == "/pony/v2/lesson/collection/create" } }
        val sent = backend!!.requests().first { it.path == "/pony/v2/lesson/collection/create" }
        val collection = JsonParser.parseString(sent.body.clone().readUtf8()).asJsonObject["collections"].asJsonArray[0].asJsonObject
        assertEquals(9001L, collection["id"].asLong)
        assertEquals(7401L, collection["node_id"].asLong)
        assertTrue(collection["content"].asString.contains("含有未知数的等式叫方程"))

        // Afterwards the notes list shows it: the lesson, named as the backend names it, under the plan of its subject.
        leaveLesson()
        val list = AppDriver.route("//note_list")
        AppDriver.tap(list, "初一数学春季规划")
        assertEquals(listOf("一元一次方程", "1"), AppDriver.texts(list).dropWhile { it != "一元一次方程" }.take(2))
        // The list's state is app-wide: it is released as leaving it does.
        Activity::class.java.getDeclaredMethod("performDestroy").apply { isAccessible = true }.invoke(list)
    }

    /**
     * Opens lesson 31 with question 801 (single choice, answer A: "x=3", 60 seconds) as its first slice, feedback
     * shown (0) or hidden (1), answers it and submits (unless told not to).
     */
    private fun answer(option: String, feedbackType: Int, submit: Boolean = true, qa: String = ""): Activity {
        val screen = question("", "\"tips\":[]$qa", shows = "提交", feedbackType = feedbackType)
        AppDriver.tap(screen, option)
        // The bar of 看提示, 不会做 and 提交 stands at the board's foot, below the question's title.
        assertTrue(screen.findViewById<View>(R.id.question_board_float_bar).top >= screen.findViewById<View>(R.id.question_title).bottom)
        if (submit) AppDriver.tap(screen, "提交")
        return screen
    }

    /** Submits the answer, until the feedback widget that holds the view shows. */
    private fun submit(screen: Activity, feedbackPart: Int) {
        screen.findViewById<View>(R.id.qa_float_bar_submit).performClick()
        until { screen.findViewById<View>(feedbackPart)?.let { it.isShown && it.height > 0 } == true }
    }

    /** Whether each shown part of the feedback widget that holds the view stands below the question's options. */
    private fun belowTheOptions(screen: Activity, feedbackPart: Int): Boolean {
        val widget = screen.findViewById<View>(feedbackPart).parent as ViewGroup
        val last = screen.findViewById<ViewGroup>(R.id.optionContainer).let { it.getChildAt(it.childCount - 1) }
        val optionsBottom = IntArray(2).also { last.getLocationOnScreen(it) }[1] + last.height
        return (0 until widget.childCount).map { widget.getChildAt(it) }.filter { it.isShown && it.width > 0 }
            .all { IntArray(2).also { at -> it.getLocationOnScreen(at) }[1] >= optionsBottom }
    }

    /** The answers that reached the backend: (stu_answer, stu_result). */
    private fun reported() = backend!!.requests().filter { it.path == "/pony/v2/lesson/component/report" }
        .map { JsonParser.parseString(it.body.clone().readUtf8()).asJsonObject }.map { it["stu_answer"].asString to it["stu_result"].asInt }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aRightAndAWrongAnswerGetTheirResults() {
        // A wrong first answer in the first third of the time gets another try: nothing is reported yet.
        val screen = answer("x=2", feedbackType = 0, submit = false)
        // An option left alone, a chosen one, a wrong one and a right one each show their own colour; the feedback
        // (还差一点，再想想, then 答对了…) stands below the question, off its title and timer.
        val options = screen.findViewById<ViewGroup>(R.id.optionContainer)
        val (plain, chosen) = AppDriver.colourInMiddle(options.getChildAt(0)) to AppDriver.colourInMiddle(options.getChildAt(1))
        submit(screen, R.id.single_title_view)
        assertTrue(belowTheOptions(screen, R.id.single_title_view))
        // Its panel draws its background (qa_bg_feedback's grey) across its width.
        val panel = (screen.findViewById<View>(R.id.single_title_view).parent as View).findViewById<View>(R.id.bg_image_view)
        assertEquals(0xFFF2F4F7.toInt(), AppDriver.colourInMiddle(panel))
        val wrong = AppDriver.colourInMiddle(options.getChildAt(1))
        AppDriver.settle()
        assertEquals(emptyList<Any>(), reported())
        AppDriver.tap(screen, "x=3")
        submit(screen, R.id.first_text_Line)
        assertTrue(belowTheOptions(screen, R.id.first_text_Line))
        assertEquals(4, setOf(plain, chosen, wrong, AppDriver.colourInMiddle(options.getChildAt(0))).size)
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"A\"]" to 1), reported()) // ComponentResult.AllRight
        // Back in the lesson later (at the next part, where it was left), the player holds the answer as the backend
        // keeps it in the lesson's interaction results: answered and reported.
        open(shows = "方程的解")
        val kept = GLessonContext.vm!!.result_2
        assertEquals(listOf("A") to ComponentResult.AllRight, kept.get(7401, "9001")?.let { it.optionKeys to it.result })
        assertTrue(kept.isReport(7401, "9001"))

        // With the feedback hidden a wrong answer is final.
        answer("x=2", feedbackType = 1)
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"B\"]" to 3), reported()) // ComponentResult.Wrong
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun twoWrongAnswersOpenTheExplanationItsVideoAndItsFeedback() {
        // The question's explanation for a wrong answer: a video of 5 seconds.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(5_000, 0) }
        val screen = answer("x=2", feedbackType = 0, submit = false,
            qa = ",\"slow_material\":{\"type\":\"video\",\"value\":\"vid-lesson-b\",\"name\":\"讲解\",\"duration\":5}")
        submit(screen, R.id.single_title_view)
        AppDriver.settle()
        AppDriver.tap(screen, "x=2")
        screen.findViewById<View>(R.id.qa_float_bar_submit).performClick()
        until { AppDriver.texts(screen).contains("答错了，看看讲解吧") }
        AppDriver.tap(screen, "答错了，看看讲解吧")
        // The explanation: the right answer, the user's and the hint.
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("正确答案：A　　你的答案：B", "题目解析：两边同时除以2")))
        AppDriver.tap(screen, "看视频讲解")
        if (AppDriver.texts(screen).contains("当前不是Wi-Fi网络，继续播放会消耗流量")) AppDriver.tap(screen, "继续")
        until { AppDriver.texts(screen).contains("听完讲解，你听懂了吗？") }
        AppDriver.settle()
        // After the video, each of the three texts lies on the feedback's grey, not on the video's black.
        val drawn = AppDriver.drawing(screen.window.decorView)
        for (text in listOf("听完讲解，你听懂了吗？", "再看一遍", "继续听讲解")) {
            val at = IntArray(2).also { AppDriver.find(screen.window.decorView, text)!!.getLocationInWindow(it) }
            assertEquals(text, 0xFFF2F4F7.toInt(), drawn.getPixel(at[0] + 1, at[1] + 1))
        }
        // 再看一遍 plays the video again, to the same question; 继续听讲解 goes on to the lesson's next part.
        AppDriver.find(screen.window.decorView, "再看一遍")!!.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        assertFalse(AppDriver.texts(screen).contains("再看一遍"))
        until { AppDriver.texts(screen).contains("继续听讲解") }
        AppDriver.tap(screen, "继续听讲解")
        until { GLessonContext.mainElementData?.sliceId == 7402L }
        assertEquals(7402L, GLessonContext.mainElementData?.sliceId)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aTextExplanationShowsItsHandleAndDrags() {
        // A wrong answer in the bottom template shows the question's text explanation.
        val screen = question("", "\"tips\":[],\"slow_material\":{\"type\":\"txt\",\"value\":\"两边同时除以2\",\"name\":\"讲解\"}", shows = "提交", template = "底部展示")
        AppDriver.touch(AppDriver.find(screen.findViewById(R.id.simple_tfl_options), "B")!!)
        AppDriver.tap(screen, "提交")
        until { screen.findViewById<View>(R.id.content_drag_view)?.isShown == true }
        // The explanation's drag handle shows, a grey bar; dragging it down moves the explanation down.
        val handle = screen.findViewById<View>(R.id.content_drag_view)
        assertEquals(0xFFCBD1DF.toInt(), AppDriver.colourInMiddle(handle))
        // The sheet lies opaque under its handle and content (where option B lies under the content, its white shows),
        // and its drag offset above stays see-through (the question shows there as it draws itself).
        val solution = handle.parent as View
        val question = (solution.parent as View).findViewById<View>(R.id.materia_content_fl)
        val option = question.findViewById<ViewGroup>(R.id.choice_options_parent).getChildAt(1)
        val drawn = AppDriver.drawing(screen.window.decorView)
        val (at, top) = IntArray(2).also { option.getLocationInWindow(it) } to IntArray(2).also { question.getLocationInWindow(it) }[1]
        assertEquals(Color.WHITE, drawn.getPixel(at[0] + option.width - 3, at[1] + option.height - 3))
        val offset = IntArray(2).also { solution.getLocationInWindow(it) }[1] + solution.paddingTop - 5
        assertEquals(AppDriver.drawing(question).getPixel(5, offset - top), drawn.getPixel(5, offset))
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 2f, MotionEvent.ACTION_MOVE to 80f, MotionEvent.ACTION_UP to 80f)) {
            handle.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, handle.width / 2f, y, 0))
        }
        assertTrue(solution.paddingTop > 0)
    }

    /** The bodies that the lesson posted to the backend's path. */
    private fun posted(path: String) = backend!!.requests().filter { it.path == path }.map { JsonParser.parseString(it.body.clone().readUtf8()).asJsonObject }

    @Test
    fun theSecondQuestionOfAnExerciseAnsweredRightAsksHowHardItWasAndPostsTheChoice() {
        // Lesson 33 from course 101's page: its video (2 seconds here), then exercise 7950 of two questions (801, 802; A is right).
        AppDriver.playsStreamsOnWifi()
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(2_000, 0) }
        backend = LocalBackend.start()
        Thread.sleep(1600) // the lesson service ignores a request within 1.5 seconds of the last
        val course = AppDriver.route("//course_detail?course_id=101").also { agreePrivacy(it) }
        AppDriver.tap(course, "解一元一次方程")
        val page = AppDriver.follow(course)!!
        AppDriver.tap(page, "去学习")
        val screen = AppDriver.follow(page)!!.also { this.screen = it }
        // The first question answered right at once, through its own 提交 (a finger's touches): its result (in two lines), no
        // difficulty panel.
        until { AppDriver.texts(screen).contains("x=3") }
        AppDriver.touch(AppDriver.find(screen.window.decorView, "x=3")!!, rounds = 1)
        AppDriver.touch(screen.findViewById(R.id.qa_float_bar_submit), rounds = 1)
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).joinToString("").contains("太棒了，完全正确！"))
        assertFalse(AppDriver.texts(screen).contains("这道题的难度怎么样？"))
        // The second answered right: the panel asks at once, with its three choices; 刚刚好 gets the reply and is posted.
        until { AppDriver.texts(screen).contains("x=8") }
        // Whether it may still ask comes from the question's own satisfaction_info/get, answered on another thread.
        until { backend!!.requests().count { it.path!!.contains("satisfaction_info/get?lesson_id=33&satisfaction_kind=1") } == 2 }
        Thread.sleep(300)
        AppDriver.touch(AppDriver.find(screen.window.decorView, "x=2")!!, rounds = 1)
        AppDriver.touch(screen.findViewById(R.id.qa_float_bar_submit), rounds = 1)
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("这道题的难度怎么样？", "太简单", "刚刚好", "太难了")))
        AppDriver.find(screen.window.decorView, "刚刚好")!!.performClick()
        // Its reply prints a character each 50 ms of real time (its own timer): meanwhile the lesson's clock stands still.
        val end = System.currentTimeMillis() + 5_000
        while (!AppDriver.texts(screen).contains("好的，继续保持这个难度！") && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("好的，继续保持这个难度！"))
        until { posted("/pony/v1/lesson/satisfaction/create").isNotEmpty() }
        val sent = posted("/pony/v1/lesson/satisfaction/create").single()
        assertEquals(1, sent["satisfaction_kind"].asInt) // SatisfactionKind.QuestionDifficulty
        assertEquals(33L, sent["lesson_id"].asLong)
        assertEquals(JsonParser.parseString("{\"container_id\":7950,\"slice_id\":7952,\"question_id\":802,\"question_difficulty_feedback_type\":2}"),
            JsonParser.parseString(sent["satisfaction_data"].asString)) // QuestionDifficultyFeedbackType.Medium
        // The panel goes by itself, and the lesson goes on past the question: to its end, as the exercise ends it.
        until { screen.isFinishing }
        assertFalse(AppDriver.texts(screen).contains("好的，继续保持这个难度！"))
        assertEquals(listOf(7901L, 7951L, 7952L), posted("/pony/v2/lesson/slice/report").map { it["slice_id"].asLong })
    }

    @Test
    fun aRightAnswerUnderTheEnglishPanelGoesOnToTheFastExplanation() {
        // Lesson 33 as above, the first question with a text explanation for a right answer, its slice offered the
        // English feedback panel (with the video's report).
        AppDriver.playsStreamsOnWifi()
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(2_000, 0) }
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("POST /pony/v2/lesson/slice/report").add("extra", JsonObject().apply {
                addProperty("corpus_difficulty_feedback", "{\"feedback_panel_type\":\"1\",\"content\":{}}")
            })
            data.getAsJsonObject("GET /pony/v2/lesson/video/player?lesson_group_id=23").getAsJsonObject("lesson_detail_with_mesh")
                .getAsJsonObject("question_material").getAsJsonObject("snap-801").getAsJsonObject("qa")
                .add("fast_material", JsonParser.parseString("{\"type\":\"txt\",\"value\":\"两边同时除以2\",\"name\":\"讲解\"}"))
        }
        Thread.sleep(1600) // the lesson service ignores a request within 1.5 seconds of the last
        val course = AppDriver.route("//course_detail?course_id=101").also { agreePrivacy(it) }
        AppDriver.tap(course, "解一元一次方程")
        val page = AppDriver.follow(course)!!
        AppDriver.tap(page, "去学习")
        val screen = AppDriver.follow(page)!!.also { this.screen = it }
        until { AppDriver.texts(screen).contains("x=3") }
        AppDriver.touch(AppDriver.find(screen.window.decorView, "x=3")!!, rounds = 1)
        AppDriver.touch(screen.findViewById(R.id.qa_float_bar_submit), rounds = 1)
        // The panel asks, then goes (by itself), and the explanation for the right answer follows.
        until { AppDriver.texts(screen).contains("这道题的难度怎么样？") }
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("这道题的难度怎么样？"))
        until { AppDriver.texts(screen).any { it.startsWith("正确答案：A") } }
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).any { it.startsWith("正确答案：A") })
    }

    /** Where the lesson's video stands, in ms. */
    private fun position(screen: Activity) = screen.findViewById<SimpleVideoView>(R.id.videoPlayer).videoPlayPosition

    /**
     * Opens lesson 31 with a self assessment (two options, the second right; null leaves the key out) on its long video from the first second,
     * lasting [seconds], and lets the lesson run until it asks.
     */
    private fun selfAssessment(seconds: Int, options: String? = "[{\"value\":\"x=1\",\"type\":\"text\"},{\"value\":\"x=2\",\"type\":\"text\"}]"): Activity {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(150_000, 0) }
        // Animations off (as in the device's settings): the countdown's animator would keep the main looper busy, so
        // that settling the lesson in would run the whole question out.
        ValueAnimator::class.java.getMethod("setDurationScale", Float::class.javaPrimitiveType).invoke(null, 0f)
        return lessonWith("self-questioning", "{\"question\":\"2x=4，x等于几？\",\"answer\":1,\"duration\":$seconds" +
            (options?.let { ",\"options\":$it" } ?: "") + "}", onVideo = true, shows = "2x=4，x等于几？")
    }

    @Test
    fun aSelfAssessmentOnTheVideoShowsAtItsStartAndReportsTheChoice() {
        val screen = selfAssessment(100)
        assertEquals(SelfAnswer::class.java, GLessonContext.parallelComponent?.javaClass)
        // Its countdown runs from its start time: 100 seconds at the video's first second (shown as the half-second ticks go).
        val left = screen.findViewById<TextView>(com.bytedance.edu.pony.lesson.selfqa.R.id.self_qa_text_question_timer).text.toString()
        assertEquals(101.0 - position(screen) / 1000.0, left.toDouble(), 1.5)

        // The user presses the second option and lets go (the options answer touches, not clicks).
        val option = screen.findViewById<ViewGroup>(com.bytedance.edu.pony.lesson.selfqa.R.id.self_qa_question_options_container).getChildAt(1)
        val at = IntArray(2).also { option.getLocationOnScreen(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val event = MotionEvent.obtain(0, 0, action, at[0] + 10f, at[1] + 50 * option.resources.displayMetrics.density, 0)
            option.dispatchTouchEvent(event)
            event.recycle()
        }
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"1\"]" to 1), reported()) // the option's index, ComponentResult.AllRight
    }

    @Test
    fun aSelfAssessmentLeftUnansweredIsReportedAsTimedOut() {
        selfAssessment(8)
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"\"]" to 4), reported()) // no option, ComponentResult.Timeout
    }

    @Test
    fun aSelfAssessmentWithAPictureAndATextOptionStartsOnceThePictureLoads() {
        // The first option a picture that the backend serves, the second a text: it starts (it waited for ever) and runs out.
        selfAssessment(8, "[{\"value\":\"https://img.example/notes/9001.png\",\"type\":\"image\"},{\"value\":\"x=2\",\"type\":\"text\"}]")
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"\"]" to 4), reported())
    }

    @Test
    fun aSelfAssessmentWhoseConfigLeavesOutItsOptionsStillAsksAndRunsOut() {
        // No options key: the bean keeps its empty list (it was left null and the lesson crashed).
        selfAssessment(8, null)
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"\"]" to 4), reported())
    }

    @Test
    fun aJudgedChoiceWithoutItsAnswerTakesTheChoice() {
        // Six options, judged, its answer not given: a choice submitted is reported as wrong (the app crashed).
        val screen = lessonWith("simple-qa", "{\"qtype\":1,\"question\":\"哪个是方程？\",\"options\":[{\"value\":\"甲\"},{\"value\":\"乙\"}," +
            "{\"value\":\"丙\"},{\"value\":\"丁\"},{\"value\":\"戊\"},{\"value\":\"己\"}],\"judge\":true,\"multi_answer\":[],\"show_template\":\"全屏展示\"}",
            onVideo = false, shows = "哪个是方程？")
        AppDriver.touch(screen, "乙")
        AppDriver.tap(screen, "提交")
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"1\"]" to 3), reported()) // ComponentResult.Wrong
    }

    @Test
    fun aCardExerciseWithoutCardsOpens() {
        // No questions: the card stack is empty (its construction, then its entrance's end, crashed).
        lessonWith("tinder-qa", "{\"count_down\":10,\"options\":[{\"type\":1,\"value\":\"是方程\"},{\"type\":3,\"value\":\"不是方程\"}]," +
            "\"questions\":[]}", onVideo = false, shows = null)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(TinderAnswer::class.java, GLessonContext.mainComponent?.javaClass)
    }

    @Test
    fun aGuessOnTheVideoShowsItsQuestionAndSavesItsAnswerAsANote() {
        // A long video and a guess offered for 100 seconds from its first second: still offered once the lesson has opened.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(150_000, 0) }
        val screen = lessonWith("guess-question", "{\"question\":\"方程一定有解吗？\",\"type\":\"image\",\"duration\":100," +
            "\"answer\":\"\"}", onVideo = true, shows = "方程一定有解吗？")
        assertEquals(Guess::class.java, GLessonContext.parallelComponent?.javaClass)
        assertTrue(position(screen).toString(), position(screen) >= 1000)

        AppDriver.tap(screen, "方程一定有解吗？")
        AppDriver.tap(screen, "加入笔记")
        until { backend!!.requests().any { it.path == "/pony/v2/lesson/collection/create" } }
        val sent = backend!!.requests().first { it.path == "/pony/v2/lesson/collection/create" }
        val collection = JsonParser.parseString(sent.body.clone().readUtf8()).asJsonObject["collections"].asJsonArray[0].asJsonObject
        assertEquals(9001L, collection["id"].asLong)
        assertTrue(collection["content"].asString.contains("方程一定有解吗？"))
    }

    /**
     * Opens lesson 31 with question 801 in its template (full screen), its feedback shown (0) or hidden (1), given the
     * slice's further settings and the question's.
     */
    private fun question(config: String, qa: String, shows: String, template: String = "全屏展示", feedbackType: Int = 0, content: String? = null) = lessonWith("qa-component-v2",
        "{\"question_id\":\"801\",\"snapshot_id\":\"snap-801\",\"show_template\":\"$template\",\"feedback_type\":$feedbackType$config}", onVideo = false, shows = shows) { data ->
        // The lesson pack carries the question (as the backend's snapshot) with its in-lesson settings.
        val item = data.getAsJsonObject("POST /pony/v2/question/snapshot/mget").getAsJsonObject("items")["snap-801"].asJsonObject.deepCopy()
        content?.let { item.getAsJsonObject("struct_question").addProperty("content", it) }
        item.add("qa", JsonParser.parseString("{\"default_url\":\"\",\"duration\":60,\"label\":\"单选\",\"tip_appearance_time\":30,$qa}"))
        data.getAsJsonObject("GET /pony/v2/lesson/video/player?lesson_group_id=21").getAsJsonObject("lesson_detail_with_mesh")
            .add("question_material", JsonObject().apply { add("snap-801", item) })
    }

    @Test
    fun aQuestionOffersItsTipsOnlyWhenItHasThem() {
        // Without tips the bar offers no 看提示 (it showed, and did nothing).
        var screen = question("", "\"tips\":[]", shows = "提交")
        assertFalse(AppDriver.texts(screen).contains("看提示"))
        screen = question("", "\"tips\":[{\"type\":\"txt\",\"tips\":\"两边同时除以2\",\"name\":\"t-1\",\"title\":\"提示一\"}]", shows = "看提示")
        AppDriver.tap(screen, "看提示")
        assertTrue(AppDriver.texts(screen).contains("两边同时除以2"))
    }

    @Test
    fun aQuestionEndingInAPictureSizedInPixelsShowsThePicture() {
        // The stem ends in its picture, its width given with a unit and its height with a decimal.
        val screen = question("", "\"tips\":[]", shows = "提交",
            content = "方程 2x=6 的解是（　）<img src=\"https://example.com/q.png\" width=\"300px\" height=\"150.5\">")
        assertTrue(screen.findViewById<View>(R.id.commonImg).isShown)
    }

    @Test
    fun aPreTestQuestionStartsAfterItsEntranceAndTakesTheAnswer() {
        // Its entrance animation ends (it had none, so the question never started), then 提交 shows.
        val screen = question(",\"test_type\":\"1\"", "\"tips\":[]", shows = "提交")
        AppDriver.tap(screen, "x=3")
        AppDriver.tap(screen, "提交")
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"A\"]" to 1), reported())
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun theBottomAndRightTemplatesShowTheQuestionAndTakeTheAnswer() {
        for (template in listOf("底部展示", "居右展示")) {
            val colours = listOf("A" to ("[\"0\"]" to 1), "B" to ("[\"1\"]" to 3)).map { (option, result) ->
                val screen = question("", "\"tips\":[]", shows = "提交", template = template)
                // The question shows its options under its title; the template's panel takes the answer (an option, then 提交).
                val title = screen.findViewById<View>(R.id.choice_title_tv)
                val options = screen.findViewById<View>(R.id.choice_options_parent)
                assertTrue(AppDriver.texts(screen).containsAll(listOf("x=3", "x=2")))
                assertTrue(options.height > 0 && IntArray(2).also { options.getLocationOnScreen(it) }[1] >= IntArray(2).also { title.getLocationOnScreen(it) }[1] + title.height)
                val panel = screen.findViewById<View>(R.id.simple_tfl_options)
                val chosen = (AppDriver.find(panel, option)!!.parent as View)
                AppDriver.touch(chosen)
                val feedback = screen.findViewById<View>(R.id.simple_feedback_lottie)
                screen.findViewById<View>(R.id.simple_tv_submit).performClick()
                until { reported().isNotEmpty() && feedback.isShown }
                assertEquals(listOf(result), reported()) // the option's index, ComponentResult.AllRight or Wrong
                // The panel keeps its options, the chosen one in the colour of its result, the feedback beside them.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                assertTrue(panel.isShown && panel.width > chosen.width / 2 && feedback.isShown && feedback.left >= panel.right)
                AppDriver.drawing(chosen).getPixel(2, 2) to AppDriver.colourInMiddle(feedback)
            }
            // Green option and feedback after A, pink option and red feedback after B.
            assertEquals(listOf(0xFF4CAF50 to 0xFF27AE60, 0xFFFFE1E1 to 0xFFEB5757).map { it.first.toInt() to it.second.toInt() }, colours)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aChoiceTakenBackInTheBottomTemplateIsNotSubmitted() {
        // A chosen and touched again (taken back): 提交 takes nothing (it submitted the empty answer as right); A chosen again is.
        val screen = question("", "\"tips\":[]", shows = "提交", template = "底部展示")
        val option = AppDriver.find(screen.findViewById(R.id.simple_tfl_options), "A")!!.parent as View
        AppDriver.touch(option)
        AppDriver.touch(option)
        screen.findViewById<View>(R.id.simple_tv_submit).performClick()
        AppDriver.touch(option)
        screen.findViewById<View>(R.id.simple_tv_submit).performClick()
        until { reported().isNotEmpty() }
        assertEquals(listOf("[\"0\"]" to 1), reported()) // ComponentResult.AllRight
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aSafeHeightGivenToAShownQuestionMakesRoomUnderItsOptions() {
        // The bottom template's question, shown; a safe height as tall as its options is given: they make room for it
        // (their size kept, it was never applied).
        val screen = question("", "\"tips\":[]", shows = "提交", template = "底部展示")
        AppDriver.settle(2)
        val options = screen.findViewById<View>(R.id.choice_options_parent)
        val before = options.height
        generateSequence(options.parent as View) { it.parent as? View }.filterIsInstance<QuestionShowView>().first()
            .setConfig(QAStyleConfig(bottomSafeHeight = before))
        AppDriver.settle(2)
        assertEquals(2 * before, options.height)
    }
}
