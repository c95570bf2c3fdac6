package com.bytedance.pony.xspace.npth

import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.pony.localserver.LocalBackend
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** NpthWrapper: a crash of the app is reported (to the crash reporter's files) with the app's ids, data and logs. */
@RunWith(RobolectricTestRunner::class)
class NpthWrapperTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun anUncaughtCrashIsReportedWithTheDeviceIdTheAppsDataAndItsLogFiles() {
        AppDriver.tap(AppDriver.route("//tab"), "同意")

        Thread({ throw IllegalStateException("测试崩溃") }, "worker").apply { start(); join() }

        val report = JSONObject(File(RuntimeEnvironment.getApplication().filesDir, "npth").listFiles()!!.single().readText())
        assertTrue(report.getString("data").contains("IllegalStateException: 测试崩溃"))
        assertEquals("worker", report.getString("crash_thread"))
        assertEquals(BDTracker.getDeviceId(), report.getString("device_id"))
        assertTrue(report.getJSONObject("custom").has("git_branch"))
        // The app's crash filter has the log collector turned on for the crash.
        assertTrue(report.toString(), report.has("alog_files"))
    }
}
