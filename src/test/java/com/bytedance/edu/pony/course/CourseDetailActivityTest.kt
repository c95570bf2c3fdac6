package com.bytedance.edu.pony.course

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.edu.pony.lesson.common.GLessonContext
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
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
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * //course_detail and //course_single_detail: a course from the backend, a lesson page opened from its chapter, and a
 * lesson opened from the page; a trial course's lessons and their lightning lesson pages; a course that the backend does not hold.
 */
@RunWith(RobolectricTestRunner::class)
class CourseDetailActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun courseOpensWithItsChaptersAndALessonTappedOpensItsPageWhoseModuleRowOpensTheLesson() {
        val screen = AppDriver.route("//course_detail?course_id=102")

        assertEquals(CourseDetailActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v1/lesson/course/chapter/list?course_id=102" })
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("初一数学春季系统课", "第1章", "第2章", "第1章：第一章 有理数", "正数和负数")))
        // The second chapter's tab shows that chapter's own lessons.
        AppDriver.tap(screen, "第2章")
        assertTrue(backend.requests().any { it.path!!.startsWith("/pony/v1/lesson/course/chapter/detail?course_id=102&chapter_id=12&") })
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("单项式"))
        AppDriver.tap(screen, "第1章")

        AppDriver.tap(screen, "正数和负数")
        val lesson = AppDriver.follow(screen)!!
        assertEquals(CourseSingleDetailActivity::class.java, lesson.javaClass)
        assertTrue(AppDriver.texts(lesson).contains("正数和负数"))

        // A tap on a module row (its name, as a finger lands) opens the lesson at that module: the classic player (the
        // lesson's version 1.0.0) plays that module's first slice from the lesson's own pack.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(20_000, 0) } // each slice's stream lasts 20 seconds
        AppDriver.tap(lesson, "课堂练习")
        val opened = AppDriver.follow(lesson)!!.intent
        assertEquals("lesson", opened.data!!.host)
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url")!!.contains("moduleId=32"))
        AppDriver.settleUntil { GLessonContext.mainElementData != null }
        assertEquals(62L, GLessonContext.mainElementData!!.sliceId)
        assertTrue(backend.requests().any { it.path == "/pony/v1/lesson/detail/pack?course_id=102&lesson_id=5&module_id=32" })
    }

    @Test
    fun aCourseWithAnOpenPreTestShowsThePreTestIntroInsteadOfItsChapters() {
        // The same course, its chapter list now naming an unlocked pre-test not yet finished.
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("GET /pony/v1/lesson/course/chapter/list?course_id=102").add("pretest", JsonParser.parseString(
                """{"lesson_id": 6, "is_unlock": true, "unlock_time": 0, "is_finish": false, "data_format_version": "1.0.0"}"""))
        }

        val screen = AppDriver.route("//course_detail?course_id=102")

        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.contains("制定学习计划"))
        assertFalse(texts.contains("第1章"))
    }

    @Test
    fun aCourseHandedToTheOpenScreenIsTheOneReloadedOnReturnFromItsDiagnosis() {
        // Course 101's chapter list now names an unlocked diagnosis not yet finished.
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("GET /pony/v1/lesson/course/chapter/list?course_id=101").add("student_plans", JsonParser.parseString(
                """{"course_id": 101, "lesson_id": 6, "is_unlock": true, "is_finish": false, "data_format_version": "1.0.0"}"""))
        }
        val course = Robolectric.buildActivity(CourseDetailActivity::class.java, Intent().putExtra("course_id", "102")).setup()
        AppDriver.settle()

        // The open screen is handed course 101, whose diagnosis is started; the user then comes back.
        course.newIntent(Intent().putExtra("course_id", "101"))
        AppDriver.settle()
        AppDriver.tap(course.get(), "开始诊断")
        course.pause().resume()
        AppDriver.settle()

        val lists = backend.requests().map { it.path!! }.filter { it.startsWith("/pony/v1/lesson/course/chapter/list?") }
        assertEquals(lists.toString(), "/pony/v1/lesson/course/chapter/list?course_id=101", lists.last())
    }

    /** Taps the row of a trial lesson (its click area lies under the row's texts), as a finger does. */
    private fun tapTrialLesson(screen: android.app.Activity, name: String): android.app.Activity {
        val list = screen.findViewById<RecyclerView>(R.id.experience_recyclerview)
        (0 until list.childCount).map { list.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.experience_class_name).text == name }
            .findViewById<View>(R.id.experience_click).performClick()
        return AppDriver.follow(screen)!!
    }

    @Test
    fun aTrialCourseListsItsLessonsAndEachOpensItsOwnLightningLessonPage() {
        val screen = AppDriver.route("//course_detail?course_id=101")

        assertTrue(backend.requests().any { it.path == "/pony/v2/lesson/course/all_chapter/detail?course_id=101" })
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("数学思维体验课", "一元一次方程", "解一元一次方程", "继续学")))
        assertFalse(texts.contains("第一章 有理数"))

        for ((name, group, description) in listOf(Triple("一元一次方程", 21, "认识方程，学会判断一个数是不是方程的解。"), Triple("解一元一次方程", 23, "用移项解一元一次方程。"))) {
            val page = tapTrialLesson(screen, name)
            assertEquals(CourseSingleDetailActivity::class.java, page.javaClass)
            assertTrue(backend.requests().any { it.path == "/pony/v2/lesson/lesson_detail?lesson_group_id=$group" })
            val lesson = AppDriver.texts(page)
            assertTrue(lesson.toString(), lesson.containsAll(listOf("闪电课 $name", description, "王老师", "课程学习")))
            page.finish()
        }
    }

    @Test
    fun aCourseThatTheBackendDoesNotHoldShowsTheNetworkErrorWithARetry() {
        val screen = AppDriver.route("//course_detail?course_id=999")

        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("网络错误", "重试")))
        assertFalse(AppDriver.texts(screen).contains("初一数学春季系统课"))
        AppDriver.tap(screen, "重试")
        assertEquals(2, backend.requests().count { it.path == "/pony/v1/lesson/course/chapter/list?course_id=999" })
    }

    @Test
    fun withoutACourseIdTheScreenCloses() {
        assertTrue(AppDriver.route("//course_detail").isFinishing)
    }
}
