package com.bytedance.pony.xspace.alog

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** ALogWrapper: the app's log lines go to log files, which the settings' "上传日志" gathers for upload. */
@RunWith(RobolectricTestRunner::class)
class ALogWrapperTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun toast(): String? = ShadowToast.getLatestToast()?.view?.let { texts(it).joinToString() }

    @Test
    fun uploadingTheLogGathersTheAppsRecentLogFiles() {
        // The privacy terms agreed on the main screen (the app's toasts are set up then).
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        val settings = AppDriver.route("//setting")

        AppDriver.tap(settings, "上传日志")
        AppDriver.settleUntil { toast()?.contains("manual_upload") == true }

        // The log service is outside: the upload reports that it could not send the files it gathered.
        val result = JSONObject(toast()!!)
        assertEquals("manual_upload", result.getString("scene"))
        val files = result.getJSONArray("files")
        assertTrue(result.toString(), files.length() > 0)
        // They are the log files in ALog's folder, holding what the app has logged since it started.
        val logged = (0 until files.length()).map { File(files.getString(it)) }
        assertTrue(logged.all { it.parent == ALog.sConfig.logDirPath })
        assertTrue(logged.sumOf { it.readText().lines().count { line -> line.contains(" Main Thread: ") } } > 0)
    }
}
