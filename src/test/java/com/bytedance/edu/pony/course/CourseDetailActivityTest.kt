package com.bytedance.edu.pony.course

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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** //course_detail and //course_single_detail: a course from the backend, a lesson page opened from its chapter, and a lesson opened from the page. */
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

        AppDriver.tap(screen, "正数和负数")
        val lesson = AppDriver.follow(screen)!!
        assertEquals(CourseSingleDetailActivity::class.java, lesson.javaClass)
        assertTrue(AppDriver.texts(lesson).contains("正数和负数"))

        // A tap on a module row (its name, as a finger lands) opens the lesson at that module.
        AppDriver.tap(lesson, "课堂练习")
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("lesson", opened.data!!.host)
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url")!!.contains("moduleId=32"))
    }

    @Test
    fun aCourseWithAnOpenPreTestShowsThePreTestIntroInsteadOfItsChapters() {
        // The same course, its chapter list now naming an unlocked pre-test not yet finished.
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("GET /pony/v1/lesson/course/chapter/list").add("pretest", JsonParser.parseString(
                """{"lesson_id": 6, "is_unlock": true, "unlock_time": 0, "is_finish": false, "data_format_version": "1.0.0"}"""))
        }

        val screen = AppDriver.route("//course_detail?course_id=102")

        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.contains("制定学习计划"))
        assertFalse(texts.contains("第1章"))
    }

    @Test
    fun withoutACourseIdTheScreenCloses() {
        assertTrue(AppDriver.route("//course_detail").isFinishing)
    }
}
