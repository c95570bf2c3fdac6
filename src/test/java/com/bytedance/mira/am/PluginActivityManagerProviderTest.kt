/*
 * Exercises the plugin activity manager that the app's content provider hands out as a binder.
 * Each test fetches the binder through ContentResolver.call, builds plugin ActivityInfo objects
 * and asks selectStubActivity for a stub slot. The running helper replaces the process list of the
 * shadow ActivityManager, which is how a test tells the manager which stub processes are alive.
 * The manager keeps its slot assignments between calls within a test, so the order of selections
 * and running calls decides the results.
 */
package com.bytedance.mira.am

import android.app.ActivityManager
import android.content.Context
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Process
import com.bytedance.mira.core.BinderProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The manifest's PluginActivityManagerProvider: the stub slots it hands to plugin components. */
@RunWith(RobolectricTestRunner::class)
class PluginActivityManagerProviderTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /** The provider's binder, as a plugin process asks for it by the manifest's authority. */
    private fun manager(): IPluginActivityManager {
        // The !! fails the test at once if the provider returns no Bundle for METHOD_GET_BINDER.
        val answer = app.contentResolver.call(Uri.parse("content://com.bytedance.edu.pony.mira.pam"), BinderProvider.METHOD_GET_BINDER, null, null)!!
        return IPluginActivityManager.Stub.asInterface(answer.getBinder(BinderProvider.EXTRA_BINDER))!!
    }

    private fun pluginActivity(name: String, process: String = "com.example.plugin", mode: Int = ActivityInfo.LAUNCH_MULTIPLE) = ActivityInfo().apply {
        // The package is the process name up to any colon: "com.example.plugin:remote" would give
        // "com.example.plugin", while a name without a colon is kept whole.
        packageName = process.substringBefore(':')
        // The class name is the package plus the simple name, for example
        // com.example.plugin.MainActivity.
        this.name = "$packageName.$name"
        processName = process
        launchMode = mode
    }

    /** The system has started the stub processes handed out (besides the app's own). */
    private fun running(vararg processNames: String) {
        val am = app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // The app's own process comes first, with the real pid and uid. Each named stub process
        // gets pid 4000 plus its index, all under the app's uid. Called with no names, only the
        // app's process remains, and the manager then sees every stub process as gone.
        shadowOf(am).setProcesses(listOf(ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null).apply { uid = Process.myUid() }) +
            processNames.mapIndexed { i, name -> ActivityManager.RunningAppProcessInfo(name, 4000 + i, null).apply { uid = Process.myUid() } })
    }

    @Test
    fun aPluginActivityGetsAFreeStandardSlotWhichIsThenTaken() {
        val pam = manager()
        val first = pam.selectStubActivity(pluginActivity("MainActivity"))!!
        // The default launch mode is LAUNCH_MULTIPLE, so the slot must be a StubStandardActivity
        // in one of the stub packages named p plus a digit.
        assertTrue(first.name, first.name.matches(Regex("com\\.bytedance\\.mira\\.stub\\.p\\d\\.StubStandardActivity\\d+")))
        assertTrue(pam.isStubActivity(first))
        // Marks the chosen stub process as alive; the last test shows that once it is gone, its
        // slots are handed out again.
        running(first.processName)

        // Another activity of the plugin: another slot of the same stub process; the first keeps its own.
        val second = pam.selectStubActivity(pluginActivity("DetailActivity"))!!
        assertEquals(first.processName, second.processName)
        assertNotEquals(first.name, second.name)
        // Asking again for MainActivity returns the slot it already holds rather than a new one.
        assertEquals(first.name, pam.selectStubActivity(pluginActivity("MainActivity"))!!.name)
    }

    @Test
    fun slotsFollowTheLaunchModeAndAnotherPluginProcessGetsAnotherStubProcess() {
        val pam = manager()
        val standard = pam.selectStubActivity(pluginActivity("MainActivity"))!!
        running(standard.processName)
        // Single-top and single-task launch modes each map to their own stub class.
        assertTrue(pam.selectStubActivity(pluginActivity("TopActivity", mode = ActivityInfo.LAUNCH_SINGLE_TOP))!!.name.contains(".StubSingleTopActivity"))
        assertTrue(pam.selectStubActivity(pluginActivity("TaskActivity", mode = ActivityInfo.LAUNCH_SINGLE_TASK))!!.name.contains(".StubSingleTaskActivity"))

        // A different plugin process name must be placed in a different stub process.
        val other = pam.selectStubActivity(pluginActivity("MainActivity", process = "com.example.other"))!!
        assertNotEquals(standard.processName, other.processName)
        // A plugin's own activity info is not recognised as a stub.
        assertFalse(pam.isStubActivity(pluginActivity("MainActivity")))
    }

    @Test
    fun aStubProcessThatDiedIsHandedOutAfresh() {
        val pam = manager()
        val first = pam.selectStubActivity(pluginActivity("MainActivity"))!!
        running(first.processName)
        pam.selectStubActivity(pluginActivity("DetailActivity"))!!

        // The stub process is gone: its slots are free again, the first one for the next activity.
        running()
        // DetailActivity now gets the first slot again, the one MainActivity had taken before the
        // process died.
        assertEquals(first.name, pam.selectStubActivity(pluginActivity("DetailActivity"))!!.name)
    }
}
