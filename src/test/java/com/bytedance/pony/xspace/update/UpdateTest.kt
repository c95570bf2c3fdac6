package com.bytedance.pony.xspace.update

import android.app.Activity
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** The update check on the main screen's resume, against the update server's newest version. */
@RunWith(RobolectricTestRunner::class)
class UpdateTest {
    private lateinit var backend: LocalBackend

    /** UpdateProvider keeps its first listener, and with it the first main screen, for the whole JVM. */
    @Before
    fun freshListener() {
        UpdateProvider::class.java.getDeclaredField("onUpdateStatusChangedListener").apply { isAccessible = true }.set(null, null)
    }

    @After
    fun stopBackend() = backend.stop()

    /** The backend's data, with a newer version on the update server. */
    private fun backendWithNewerVersion(force: Int) {
        val data = JsonParser.parseString(File("stubs/localserver/backend.json").readText()).asJsonObject
        data.add("GET /check_version/v6/", JsonParser.parseString(
            """{"data":{"update_version_code":2,"title":"发现新版本","whatsnew":"修复了一些问题","force_update":$force}}"""))
        val file = File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = LocalBackend.start(file)
    }

    /** Agrees to the terms on the main screen, then comes back to it, which checks for an update. */
    private fun mainScreenAfterConsent(): Activity {
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        val main = AppDriver.route("//tab")
        AppDriver.settleUntil { AppDriver.texts(main).contains("发现新版本") }
        return main
    }

    @Test
    fun aNewerVersionShowsTheUpdateDialogThatCanBePutOff() {
        backendWithNewerVersion(0)
        val main = mainScreenAfterConsent()

        assertTrue(backend.requests().any { it.path == "/check_version/v6/?update_version_code=1" })
        assertTrue(AppDriver.texts(main).containsAll(listOf("发现新版本", "修复了一些问题", "立即升级", "以后再说")))
        AppDriver.tap(main, "以后再说")
        assertFalse(main.isFinishing)
    }
}
