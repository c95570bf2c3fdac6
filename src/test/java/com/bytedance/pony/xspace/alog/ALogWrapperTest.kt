package com.bytedance.pony.xspace.alog

import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.ss.android.agilelogger.ALog
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File
import java.util.Base64

/** ALogWrapper: the app's log lines go to log files, which the settings' "上传日志" uploads to the backend. */
@RunWith(RobolectricTestRunner::class)
class ALogWrapperTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun uploadingTheLogSendsTheAppsRecentLogFilesToTheBackend() {
        // The privacy terms agreed on the main screen (the app's toasts are set up then).
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        val settings = AppDriver.route("//setting")

        AppDriver.tap(settings, "上传日志")
        AppDriver.settleUntil { AppDriver.toastTexts().contains("上传成功") }

        assertTrue(AppDriver.toastTexts().toString(), AppDriver.toastTexts().contains("上传成功"))
        val upload = JSONObject(backend.requests().single { it.path == "/apm/alog/upload" }.body.readUtf8())
        assertEquals("manual_upload", upload.getString("scene"))
        val files = (0 until upload.getJSONArray("files").length()).map { upload.getJSONArray("files").getJSONObject(it) }
        assertTrue(files.isNotEmpty())
        // They are the log files in ALog's folder, holding what the app has logged since it started.
        assertTrue(files.all { File(ALog.sConfig.logDirPath, it.getString("name")).isFile })
        val logged = files.map { String(Base64.getDecoder().decode(it.getString("content"))) }
        assertTrue(logged.sumOf { it.lines().count { line -> line.contains(" Main Thread: ") } } > 0)
    }
}
