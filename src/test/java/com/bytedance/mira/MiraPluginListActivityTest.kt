/*
 * Installs a plugin by writing a file at the framework's source path for package
 * com.example.plugin.words, version 3. It then opens MiraPluginListActivity and checks that the
 * list shows the package, its version and an installed state. Tapping that entry must bring up a
 * details text. The plugin provider is acquired first so the framework has the app. The plugin
 * base directory is removed after each test, so no install carries into the next one.
 */
package com.bytedance.mira

import android.content.Intent
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.mira.helper.PluginDirHelper
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** MiraPluginListActivity: the plugins installed on the device, and a plugin's details. */
@RunWith(RobolectricTestRunner::class)
class MiraPluginListActivityTest {
    @After
    fun uninstall() {
        // Deleting the whole base directory undoes every install made under it, whatever package
        // or version.
        File(PluginDirHelper.getBaseDir()).deleteRecursively()
    }

    @Test
    fun anInstalledPluginIsListedWithItsDetails() {
        val app = RuntimeEnvironment.getApplication()
        // The system creates the app's providers as its process starts; the plugin provider hands the framework the app.
        app.contentResolver.acquireContentProviderClient("com.bytedance.edu.pony.mira.pam")!!.close()
        // Only the file's presence at the versioned path matters here; its content is plain text,
        // not a real apk.
        File(PluginDirHelper.getSourceFile("com.example.plugin.words", 3)).apply { parentFile!!.mkdirs(); writeText("apk") }

        val screen = AppDriver.launch(Intent().setClassName(app, MiraPluginListActivity::class.java.name))

        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("com.example.plugin.words", "3", "installed")))
        AppDriver.tap(screen, "com.example.plugin.words")
        val details = AppDriver.texts(screen)
        assertTrue(details.toString(), details.contains("插件详情 com.example.plugin.words"))
        // Version and lifeCycle must both appear within one and the same text, not spread over
        // separate views.
        assertTrue(details.toString(), details.any { it.contains("version : 3 [0,max]") && it.contains("lifeCycle : 4") })
    }
}
