package com.bytedance.edu.pony.lesson

import android.app.Activity
import android.content.Intent
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** ILessonService.gotoLesson: which player a lesson opens in, as the course map asks for it. */
@RunWith(RobolectricTestRunner::class)
class LessonServiceTest {
    private lateinit var backend: LocalBackend
    private lateinit var screen: Activity

    @Before
    fun start() {
        backend = LocalBackend.start()
        screen = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @After
    fun stopBackend() = backend.stop()

    /** Asks the app's lesson service for a lesson of the version (the given times at once) and returns what it opened. */
    private fun gotoLesson(version: String, times: Int = 1): Intent? {
        repeat(times) {
            ServiceManager.getService(ILessonService::class.java).gotoLesson(screen,
                LessonParam(null, LessonFrom.List, version, 11L, "c-11", "初一数学", 21L, 31L, 41L, null))
        }
        AppDriver.settle()
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    /** The service ignores a second request within 1.5 seconds. */
    private fun afterTheThrottle() = Thread.sleep(1600)

    @Test
    fun aLightningLessonOpensTheNewPlayer() {
        afterTheThrottle()
        val opened = gotoLesson("2.3.0")!!

        assertEquals("lesson", opened.data!!.host)
        assertEquals("2.3.0", opened.getStringExtra("data_format_version"))
        assertEquals("lesson_list", opened.getStringExtra("lesson_from"))
        assertEquals(31L, opened.getLongExtra("lesson_id", 0))
    }

    @Test
    fun aSecondRequestAtOnceIsIgnored() {
        afterTheThrottle()
        gotoLesson("2.3.0", times = 2)!!
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
    }

    @Test
    fun versionsDecideThePlayerOrTheUpgradePrompt() {
        afterTheThrottle()
        // A newer lightning lesson than this app plays: only the upgrade prompt.
        assertNull(gotoLesson("2.4.0"))
        assertTrue(AppDriver.texts(screen).containsAll(listOf("有新版", "去升级", "取消")))
        AppDriver.dialog()!!.dismiss()

        afterTheThrottle()
        // A classic lesson past the supported one: the old player.
        assertEquals("course_video", gotoLesson("1.2.0")!!.data!!.host)
    }
}
