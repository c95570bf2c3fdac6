package com.bytedance.edu.pony.debug

import android.app.Activity
import android.content.Context
import android.os.Process
import android.view.WindowManager
import com.bytedance.edu.pony.debug.widgets.DragOverlayView
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.utils.env.EnvProvider
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.edu.pony.utils.PackageChannelUtil
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.IDebugService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowProcess
import org.robolectric.shadows.ShadowWindowManagerImpl

/** The debug panel of local-test builds: its float view opens DebugActivity, whose env switch changes the base URL. */
@RunWith(RobolectricTestRunner::class)
class DebugPanelTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun restoreEnvAndStopBackend() {
        // The env outlives a test in this JVM: back to production, as the panel's "线上" would set it.
        EnvProvider.changeEnv(0, "test")
        backend.stop()
    }

    /** Opens the panel as a tester does (once per JVM: the float view is kept for the process): the float view, which the login page of a local-test build creates through IDebugService (once the overlay permission is given), tapped. */
    private fun openPanel(): Activity {
        val screen = AppDriver.route("//login")
        assertTrue(PackageChannelUtil.isLocalTest(screen))
        ServiceManager.getService(IDebugService::class.java).createFloatView(screen)
        val floatView = Shadow.extract<ShadowWindowManagerImpl>(screen.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .views.filterIsInstance<DragOverlayView>().single()
        floatView.performClick()
        // Its memory readout refreshes forever; taken away as the app does in the background, so that the looper can settle.
        floatView.remove()
        return AppDriver.follow(null)!!.also { assertEquals(DebugActivity::class.java, it.javaClass) }
    }

    @Test
    fun theEnvSwitchChangesTheBaseUrlAndRestartsTheAppButTheEnvInUseChangesNothing() {
        val panel = openPanel()
        AppDriver.tap(panel, "线上")
        assertEquals("https://api.prod.example/", EnvProvider.getEnv().baseUrl())
        assertFalse(ShadowProcess.wasKilled(Process.myPid()))

        AppDriver.tap(panel, "测试")

        assertEquals("https://api.staging.example/", EnvProvider.getEnv().baseUrl())
        // The app restarts itself to take the new env.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
    }
}
