/*
 * Drives the study plan list, a plan's page and the main screen's learn tab under Robolectric
 * against a LocalBackend. Assertions cover both what the screens show and which requests reached
 * the backend. Each test starts a fresh backend and calls AppDriver.signOut, so tests that need a
 * user call signIn themselves. Tests of other branches swap in a backend built by
 * AppDriver.backendWith, from a lambda that edits the backend's JSON keyed by method and path.
 * Screens opened through SmartRouter are picked up with AppDriver.follow(null), and withAFeedDay
 * adds the one-day feed that most learn-tab tests build on.
 */
package com.bytedance.edu.pony.study

import android.view.View
import android.view.ViewGroup
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.login.LoginActivity
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.study.plan.StudyPlanActivity
import com.bytedance.edu.pony.study.plan.StudyPlanListActivity
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** //study_plan_list, //study_plan and the learn tab ("学习" on the main screen), on the backend's data. */
@RunWith(RobolectricTestRunner::class)
class StudyTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
        // Runs before every test, so the logged-out learn-tab test depends on no earlier sign-in.
        AppDriver.signOut()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun planListShowsTheGradesPlansFromTheBackend() {
        // Each grade shows its own plans.
        for ((grade, plan, other) in listOf(Triple(7, "初一数学春季规划", "初二物理春季规划"), Triple(8, "初二物理春季规划", "初一数学春季规划"))) {
            // The route is opened without a starting activity, which is why follow is given null
            // to pick up the screen it started.
            SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//study_plan_list").withParam("grade", grade).open()
            val screen = AppDriver.follow(null)!!

            assertEquals(StudyPlanListActivity::class.java, screen.javaClass)
            // The recorded path includes the query string, so the grade must match exactly, e.g.
            // "...list?grade=7".
            assertTrue(backend.requests().any { it.path == "/pony/v2/student/study_plan/list?grade=$grade" })
            assertTrue(AppDriver.texts(screen).containsAll(listOf("春季规划", plan)))
            // The loop swaps plan and other between grades 7 and 8, so each grade must show its
            // own plan and not the other grade's.
            assertFalse(AppDriver.texts(screen).contains(other))
            // The plan's picture, which opens the plan, shows.
            val picture = screen.findViewById<android.widget.ImageView>(R.id.study_plan_pic)
            // The picture loads asynchronously, so the test waits until a drawable is set before
            // asserting on it.
            AppDriver.settleUntil { picture.drawable != null }
            assertTrue(picture.drawable != null)
        }
    }

    @Test
    fun theLearnTabShowsTheSignedInUsersCoursesFromTheBackend() {
        AppDriver.signIn()
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "学习")

        // Tapping "学习" switches tabs inside the same activity, so the request and the texts are
        // both checked on that one screen.
        assertTrue(backend.requests().any { it.path!!.startsWith("/pony/v2/study_tab") })
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("我的课程", "数学 初一数学春季系统课")))
    }

    @Test
    fun theLearnTabAsksALoggedOutUserToLogIn() {
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "同意")
        AppDriver.tap(screen, "学习")

        assertEquals(LoginActivity::class.java, AppDriver.follow(screen)!!.javaClass)
        // A logged-out user is sent to LoginActivity, and the learn tab's data must never be
        // requested.
        assertTrue(backend.requests().none { it.path!!.startsWith("/pony/v2/study_tab") })
    }

    @Test
    fun aFailingPlanListShowsTheNetworkErrorAndRetryAsksAgain() {
        // Without the grade-7 list key the backend has no data for that request, and the screen
        // shows "网络错误".
        backend = AppDriver.backendWith { data ->
            data.remove("GET /pony/v2/student/study_plan/list?grade=7")
        }

        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//study_plan_list").withParam("grade", 7).open()
        val screen = AppDriver.follow(null)!!
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("网络错误"))

        AppDriver.tap(screen, "重试")
        // A count of exactly 2 means the first load plus one request from the single retry tap.
        assertEquals(2, backend.requests().count { it.path == "/pony/v2/student/study_plan/list?grade=7" })
    }

    /** The backend's data with some keys' bodies changed, for a test of another branch. */
    private fun restartBackendWith(change: (com.google.gson.JsonObject) -> Unit) {
        backend = AppDriver.backendWith(change)
    }

    /**
     * Opens //study_plan for a plan id (501 by default) with fixed subject and grade, and returns
     * the screen it started.
     */
    private fun openPlan(plan: Long = 501L): android.app.Activity {
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//study_plan")
            .withParam("user_plan_id", plan).withParam("subject", "数学").withParam("grade", 7).open()
        return AppDriver.follow(null)!!
    }

    @Test
    fun aPlanShowsItsFirstChaptersLessonsFromTheBackend() {
        val screen = openPlan()

        assertEquals(StudyPlanActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v2/student/study_plan/detail?user_plan_id=501" })
        val texts = AppDriver.texts(screen)
        // Chapter rows combine a numbered prefix with the backend's chapter name, e.g. "第1章"
        // followed by "第三章 一元一次方程".
        assertTrue(texts.toString(), texts.containsAll(listOf("初一数学春季规划", "第1章 第三章 一元一次方程", "3.1 从算式到方程", "闪电课 一元一次方程")))

        // Another plan shows its own.
        val plan = openPlan(502L)
        val other = AppDriver.texts(plan)
        assertTrue(other.toString(), other.containsAll(listOf("初二物理春季规划", "第1章 第一章 机械运动", "概念课 长度的测量")))
        // Plan 502's screen must not carry over plan 501's lesson.
        assertFalse(other.contains("闪电课 一元一次方程"))
        // Its lesson opens the lesson's page, from the backend's lesson (its lesson group).
        AppDriver.tap(plan, "概念课 长度的测量")
        val lesson = AppDriver.texts(AppDriver.follow(plan)!!)
        // The tapped lesson's page asks for lesson group 41, which is taken from plan 502's data
        // rather than from the lesson row's text.
        assertTrue(backend.requests().any { it.path == "/pony/v2/lesson/lesson_detail?lesson_group_id=41" })
        assertTrue(lesson.toString(), lesson.containsAll(listOf("概念课 长度的测量", "认识刻度尺，学会正确读出长度。", "赵老师")))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPlansHeaderShowsItsPercentInItsRingWithTheCountsBesideAndTheChapterInFromTheEdge() {
        val screen = openPlan()
        // Returns a view's bounds in window coordinates: getLocationInWindow gives the top-left
        // corner, and the width and height are added to it.
        fun place(id: Int) = screen.findViewById<View>(id).let { v ->
            IntArray(2).also { v.getLocationInWindow(it) }.let { android.graphics.Rect(it[0], it[1], it[0] + v.width, it[1] + v.height) }
        }

        val ring = place(R.id.plan_progress)
        assertTrue(AppDriver.texts(screen).containsAll(listOf("1", "2", "50")))
        // The percent text's bounds must lie inside the ring's bounds.
        assertTrue("$ring", ring.contains(place(R.id.plan_progress_tv)))
        // Both count labels must start at or to the right of the ring's right edge.
        assertTrue(place(R.id.plan_completed_tv).left >= ring.right && place(R.id.plan_unlocked_tv).left >= ring.right)
        // The chapter selector's text must be inset from the window's left edge, not flush against
        // it.
        assertTrue(place(R.id.study_plan_selector_content_tv).left > 0)
    }

    @Test
    fun aPlanWithoutContentShowsTheBackendsMessageInTheEmptyState() {
        restartBackendWith {
            // Dropping chapter_list and adding a message turns plan 501 into a plan with no
            // content, which the screen should show in its empty state.
            it.getAsJsonObject("GET /pony/v2/student/study_plan/detail?user_plan_id=501").apply {
                remove("chapter_list")
                addProperty("message", "学习计划生成中，请稍后再来")
            }
        }
        val screen = openPlan()

        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.none_view).visibility)
        assertTrue(AppDriver.texts(screen).contains("学习计划生成中，请稍后再来"))
        // The empty state replaces the lessons, so no lesson row appears.
        assertFalse(AppDriver.texts(screen).contains("闪电课 一元一次方程"))
    }

    @Test
    fun aPlanThatFailedToLoadLoadsOnOneTapOfRetry() {
        // Without the detail key the first load fails and the screen shows "网络错误".
        restartBackendWith { it.remove("GET /pony/v2/student/study_plan/detail?user_plan_id=501") }
        val screen = openPlan()
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("网络错误"))

        // A fresh backend with the full data is in place before the retry, so one tap is enough to
        // load the chapter.
        backend = LocalBackend.start()
        AppDriver.tap(screen, "重试")
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("3.1 从算式到方程"))
    }

    /** The study tab with a study plan: the learn tab shows the day-by-day feed, one day of one lesson, and "one more lesson". */
    private fun withAFeedDay(data: com.google.gson.JsonObject) {
        // Adds a study_plan holding one day (day_time 1765670400) with one lesson of plan 501. The
        // lesson has subject id 2 "数学" and name "一元一次方程", so the feed row reads "数学 一元一次方程". It
        // also holds a one_more_lesson offer titled "再来一节".
        data.getAsJsonObject("GET /pony/v2/study_tab").add("study_plan", JsonParser.parseString("""{"cursor_start": 1765584000, "cursor_end": 1765756800,
            "is_last_lesson": true, "lesson_nows": [{"day_time": 1765670400, "recom_state": false, "rejust_state": 2, "day_recom": false,
            "rejust_message": "", "day_desc": "", "period_type": 1, "adjust_schema": "", "lessons": [{"user_plan_id": 501, "chapter_id": 14,
            "section_id": 1, "lesson_group_id": 21, "data_format_version": "2.3.0", "start_time": 1765670400, "lesson_name": "一元一次方程",
            "lesson_subject_id": 2, "lesson_subject_name": "数学", "lesson_kind_name": "闪电课", "lesson_detail_status": 2, "new_lesson": false,
            "recomm_reason": {"elements": []}, "end_time": 1765756800, "is_one_more_lesson": false, "analysis_url": "", "is_diagnosis_lesson": false}],
            "one_more_lesson": {"is_one_more": true, "message": "", "icon": "", "user_plan_id": 501, "chapter_id": 14, "section_id": 1,
            "one_more_lesson_title": "再来一节", "one_more_lesson_message": "今天学得不错，再学一节吧", "one_more_lesson_icon": "", "right_rate": 0.9}}]}"""))
    }

    /**
     * Collects the text of every TextView under a view, depth-first; used here on the toast's
     * view.
     */
    private fun viewTexts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** From the main screen to the learn tab's feed, and the adjust dialog of its day confirmed. */
    private fun adjustTheFeedsDay(): android.app.Activity {
        AppDriver.signIn()
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "学习")
        // Confirms the feed day from withAFeedDay is shown before its adjust button and then the
        // dialog's "通知老师" are tapped.
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("数学 一元一次方程"))
        AppDriver.tap(screen, "调整进度")
        AppDriver.tap(screen, "通知老师")
        return screen
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun adjustingADayOfTheFeedReachesTheBackendAndTheDayShowsItsAnswerAfterwards() {
        // Passes withAFeedDay itself as the change to the backend's data.
        restartBackendWith(::withAFeedDay)
        val screen = adjustTheFeedsDay()

        // single also asserts that the adjustment was sent exactly once.
        val request = backend.requests().single { it.path == "/pony/v2/student/study_plan/lesson_adjustment" }
        val body = JsonParser.parseString(request.body.readUtf8()).asJsonObject
        // target_date is the day's day_time, 1765670400. The detail's user_plan_id 501 and
        // subject_id 2 come from the lesson's user_plan_id and lesson_subject_id.
        assertEquals(1765670400L, body["target_date"].asLong)
        val detail = body.getAsJsonArray("adjust_lesson_details").single().asJsonObject
        assertEquals(501L, detail["user_plan_id"].asLong)
        assertEquals(2, detail["subject_id"].asInt)
        // The day now shows the backend's answer in place of the adjust button.
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.contains("已通知辅导老师，调课结果会在这里显示"))
        assertFalse(texts.contains("调整进度"))
        // It stays inside the screen.
        val message = screen.findViewById<android.widget.TextView>(R.id.adjust_course_tv)
        // The message's right edge, its x position in the window plus its width, must not pass the
        // decor view's width.
        assertTrue(IntArray(2).also { message.getLocationInWindow(it) }[0] + message.width <= screen.window.decorView.width)
        // The backend keeps the adjustment: the learn tab opened anew shows the day as adjusted.
        val again = AppDriver.route("//tab")
        AppDriver.tap(again, "学习")
        // A newly routed tab shows the day as adjusted, so the state is held by the backend and
        // not only by the first screen.
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).containsAll(listOf("数学 一元一次方程", "已通知辅导老师，调课结果会在这里显示")))
        assertFalse(AppDriver.texts(again).contains("调整进度"))
    }

    @Test
    fun theFeedsCoinCountShowsAndItsTapOpensTheCoinsLink() {
        restartBackendWith {
            withAFeedDay(it)
            // The coin block shows a count of 12, and its coin_url routes to the grade-7 plan
            // list, so tapping "12" must open StudyPlanListActivity.
            it.getAsJsonObject("GET /pony/v2/study_tab").add("coin", JsonParser.parseString("""{"display": true, "money": 12, "pending": false,
                "coin_url": "snssdk3366://study_plan_list?grade=7"}"""))
        }
        AppDriver.signIn()
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "学习")
        AppDriver.tap(screen, "12")
        assertEquals(StudyPlanListActivity::class.java, AppDriver.follow(screen)!!.javaClass)
    }

    @Test
    fun aPeriodTwoDaysAdjustLabelOpensItsMenuUnderItsTextAndTheMenusButtonOpensItsLink() {
        restartBackendWith {
            withAFeedDay(it)
            // Marks the single feed day as period type 2 and gives it a feedback_progress button
            // that links to the grade-7 plan list.
            it.getAsJsonObject("GET /pony/v2/study_tab").getAsJsonObject("study_plan").getAsJsonArray("lesson_nows")[0].asJsonObject.apply {
                addProperty("period_type", 2)
                add("feedback_progress", JsonParser.parseString("""[{"subject": 2, "feedback_schema": "snssdk3366://study_plan_list?grade=7", "button_text": "调整数学计划"}]"""))
            }
        }
        AppDriver.signIn()
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "学习")
        AppDriver.tap(screen, "调整进度")
        val menu = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow!!
        val label = screen.findViewById<android.widget.TextView>(R.id.adjust_course_tv)
        // Computes where the label's text starts on screen: the view's x position, plus its total
        // left padding, plus the first line's left offset. The menu must not start to the left of
        // that point.
        val textLeft = IntArray(2).also { label.getLocationOnScreen(it) }[0] + label.totalPaddingLeft + label.layout.getLineLeft(0)
        assertTrue(IntArray(2).also { menu.contentView.rootView.getLocationOnScreen(it) }[0] >= textLeft)

        // The menu's button follows its feedback_schema link.
        AppDriver.find(menu.contentView, "调整数学计划")!!.performClick()
        assertEquals(StudyPlanListActivity::class.java, AppDriver.follow(screen)!!.javaClass)
    }

    @Test
    fun makingThePlanThatTheLearnTabAsksForReachesTheBackendAndItAsksNoMore() {
        restartBackendWith {
            withAFeedDay(it)
            // An autumn_plan pop window whose schema carries lesson_group_id=9 and whose button
            // reads "生成课表".
            it.getAsJsonObject("GET /pony/v2/study_tab").getAsJsonObject("study_plan").add("pop_windows", JsonParser.parseString("""{"autumn_plan":
                {"picture_url": "https://img.example/lesson/scale.png", "schema": "snssdk3366://study_plan?lesson_group_id=9", "buttom_message": "生成课表", "page_name": "plan",
                "title": "制定开学季计划", "message": "诊断课已完成，生成你的课表吧", "subject_show": [2]}}"""))
        }
        AppDriver.signIn()
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "学习")
        // The prompt shows the backend's picture.
        val picture = AppDriver.dialog()!!.findViewById<android.widget.ImageView>(R.id.dialog_pic)
        AppDriver.settleUntil { picture.drawable != null }
        assertTrue(picture.drawable != null)
        AppDriver.tap(screen, "生成课表")
        // The tab asked after the schedule is answered as made: the prompt does not come back.
        AppDriver.settleUntil { backend.requests().any { it.path!!.contains("need_check_schedule=true") } }
        assertFalse(AppDriver.texts(screen).contains("制定开学季计划"))
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("数学 一元一次方程"))

        val made = backend.requests().single { it.path == "/pony/v2/student/generate/lesson/schedule/manual" }
        // The manual schedule request sends 9, the lesson_group_id from the pop window's schema,
        // as diagnosis_lesson_id.
        assertEquals(9L, JsonParser.parseString(made.body.readUtf8()).asJsonObject["diagnosis_lesson_id"].asLong)
        val again = AppDriver.route("//tab")
        AppDriver.tap(again, "学习")
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("数学 一元一次方程"))
        assertFalse(AppDriver.texts(again).contains("制定开学季计划"))
    }

    @Test
    fun theUpdatePlanDialogsLinkOpensThePlanListOfItsGrade() {
        restartBackendWith {
            withAFeedDay(it)
            // An update_plan pop window whose only action is the "调整数学计划" button linking to the
            // grade-7 plan list.
            it.getAsJsonObject("GET /pony/v2/study_tab").getAsJsonObject("study_plan").add("pop_windows", JsonParser.parseString("""{"update_plan":
                {"title": "更新学习计划", "sub_title": "新学期的课程已上线", "confirm_txt": "", "confirm_schema": "", "page_name": "plan",
                "feedback_progress_list": [{"subject": 2, "feedback_schema": "snssdk3366://study_plan_list?grade=7", "button_text": "调整数学计划"}]}}"""))
        }
        AppDriver.signIn()
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "学习")
        AppDriver.tap(screen, "调整数学计划")

        assertEquals(StudyPlanListActivity::class.java, AppDriver.follow(screen)!!.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v2/student/study_plan/list?grade=7" })
    }

    @Test
    fun aFailedAdjustmentSaysSoAndLeavesTheDialogReadyToTryAgain() {
        // Removing the POST key makes the adjustment request fail, while the feed day still loads.
        restartBackendWith { withAFeedDay(it); it.remove("POST /pony/v2/student/study_plan/lesson_adjustment") }
        val screen = adjustTheFeedsDay()

        // The failure is reported in a toast, whose view is searched with viewTexts.
        assertTrue(viewTexts(ShadowToast.getLatestToast()!!.view!!).contains("通知老师失败，请重试"))
        // The day keeps its prompt and its adjust button, so nothing shows the adjustment as sent.
        assertTrue(AppDriver.texts(screen).containsAll(listOf("要调课？一键通知辅导老师", "调整进度")))
        // The dialog takes the tap again (it ignores taps only while a request is under way).
        AppDriver.tap(screen, "通知老师")
        // The second tap must send a second request.
        assertEquals(2, backend.requests().count { it.path == "/pony/v2/student/study_plan/lesson_adjustment" })
    }

    @Test
    fun oneMoreLessonOffersTheBackendsLessonsAndTheOneTakenOpensItsPageAndJoinsTheDay() {
        restartBackendWith(::withAFeedDay)
        AppDriver.signIn()
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "学习")
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("再来一节", "今天学得不错，再学一节吧")))

        // Tapping the one-more-lesson area asks the backend which lessons it offers.
        screen.findViewById<View>(R.id.touch_area).performClick()
        AppDriver.settle()
        val asked = backend.requests().single { it.path == "/pony/v2/student/mget/one/more/lesson" }
        // The request's user_plan_ids holds only 501, the plan named in the day's one_more_lesson.
        assertEquals(501L, JsonParser.parseString(asked.body.readUtf8()).asJsonObject.getAsJsonArray("user_plan_ids").single().asLong)
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("解一元一次方程", "未学习")))

        AppDriver.dialog()!!.findViewById<View>(R.id.add_more_lesson_tv).performClick()
        val lesson = AppDriver.follow(screen)!!
        val added = backend.requests().single { it.path == "/pony/v2/student/confirm/one/more/lesson" }
        // Confirming the offered lesson sends its lesson_group_id, 23, and the lesson page opens
        // with that same id as an extra.
        assertEquals(23L, JsonParser.parseString(added.body.readUtf8()).asJsonObject.getAsJsonObject("lesson")["lesson_group_id"].asLong)
        assertEquals(com.bytedance.edu.pony.course.CourseSingleDetailActivity::class.java, lesson.javaClass)
        assertEquals(23L, lesson.intent.getLongExtra("lesson_group_id", 0))
        // The page shows the lesson that the backend holds (a lightning lesson: its lesson group's).
        assertTrue(AppDriver.texts(lesson).toString(), AppDriver.texts(lesson).contains("闪电课 解一元一次方程"))
        // Back on the learn tab, the day holds the lesson taken.
        val again = AppDriver.route("//tab")
        AppDriver.tap(again, "学习")
        // The day now lists the lesson taken next to its original lesson, so the backend keeps the
        // addition.
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).containsAll(listOf("数学 一元一次方程", "数学 解一元一次方程")))
    }
}
