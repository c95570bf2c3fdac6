package com.bytedance.pony.xspace.monitor

import android.app.Activity
import com.bytedance.apm.ApmAgent
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.module.service.ILessonService
import com.bytedance.pony.module.service.LessonFrom
import com.bytedance.pony.module.service.LessonParam
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** MonitorWrapper: the app's measurements reach the monitor (APM), started with the device id. */
@RunWith(RobolectricTestRunner::class)
class MonitorWrapperTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun enteringALessonIsRecordedByTheMonitorWithTheDeviceId() {
        // The privacy terms agreed on the main screen: the device id is made and the monitor starts with it.
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        val before = ApmAgent.getEvents().size
        Thread.sleep(1600) // the lesson service ignores a request within 1.5 seconds of the last

        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        ServiceManager.getService(ILessonService::class.java).gotoLesson(screen,
            LessonParam(null, LessonFrom.List, "2.3.0", 11L, "c-11", "初一数学", 21L, 31L, 41L, null))
        AppDriver.settle()

        val event = ApmAgent.getEvents().drop(before).single { it.getString("service") == "enter_lesson" }
        assertEquals(31L, event.getJSONObject("category").getLong("lesson_id"))
        assertEquals("1", event.getJSONObject("category").getString("type"))
        val did = BDTracker.getDeviceId()
        assertTrue(did.isNotEmpty())
        assertEquals(did, event.getJSONObject("header").getString("device_id"))
    }
}
