package com.bytedance.mira.pm

import android.content.ComponentName
import android.content.Intent
import com.bytedance.mira.helper.PluginDirHelper
import com.bytedance.mira.plugin.Plugin
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File
import java.nio.file.Files

/** PluginComponentResolver: a plugin apk installed where the framework keeps plugins, parsed and asked for its components. */
@RunWith(RobolectricTestRunner::class)
class PluginComponentResolverTest {
    private val pkg = "com.example.plugin.notes"

    @Before
    fun startProviders() {
        // The system creates the app's providers as its process starts; the plugin provider hands the framework the app.
        RuntimeEnvironment.getApplication().contentResolver.acquireContentProviderClient("com.bytedance.edu.pony.mira.pam")!!.close()
    }

    @After
    fun uninstall() {
        File(PluginDirHelper.getBaseDir()).deleteRecursively()
    }

    /** A small plugin apk made with aapt from a manifest: one activity taking the action NOTE. */
    private fun pluginApk(): File {
        val dir = Files.createTempDirectory("plugin").toFile().apply { deleteOnExit() }
        val manifest = File(dir, "AndroidManifest.xml")
        manifest.writeText("""<?xml version="1.0" encoding="utf-8"?>
            <manifest xmlns:android="http://schemas.android.com/apk/res/android" package="$pkg" android:versionCode="3">
              <application android:label="笔记插件">
                <meta-data android:name="sld_release_build" android:value="r3" />
                <activity android:name=".NoteActivity">
                  <intent-filter>
                    <action android:name="com.example.plugin.action.NOTE" />
                    <category android:name="android.intent.category.DEFAULT" />
                  </intent-filter>
                </activity>
              </application>
            </manifest>""".trimIndent())
        val apk = File(dir, "notes.apk")
        val aapt = ProcessBuilder("aapt", "package", "-f", "-M", manifest.path, "-I", "/usr/share/android-framework-res/framework-res.apk", "-F", apk.path)
            .redirectErrorStream(true).start()
        val output = aapt.inputStream.bufferedReader().readText()
        assertEquals(output, 0, aapt.waitFor())
        return apk
    }

    /** Puts the apk where the framework looks for the plugin's version. */
    private fun install(apk: File, version: Int): Plugin {
        apk.copyTo(File(PluginDirHelper.getSourceFile(pkg, version)), overwrite = true)
        return Plugin(pkg, version)
    }

    private fun noteIntent() = Intent("com.example.plugin.action.NOTE").addCategory(Intent.CATEGORY_DEFAULT)

    @Test
    fun anInstalledPluginApkIsParsedAndItsActivityResolved() {
        val plugin = install(pluginApk(), 3)

        assertTrue(PluginComponentResolver.resolve(plugin))
        assertEquals("r3", plugin.mReleaseBuild)
        val found = PluginComponentResolver.queryIntentActivities(noteIntent(), null, 0).single().activityInfo
        assertEquals("$pkg.NoteActivity", found.name)
        assertEquals(pkg, found.packageName)
        assertEquals(found.name, PluginComponentResolver.resolveIntent(Intent().setComponent(ComponentName(pkg, "$pkg.NoteActivity")), null, 0)!!.activityInfo.name)
    }

    @Test
    fun aBrokenOrMissingApkLeavesNoComponentsOfThePlugin() {
        val plugin = install(pluginApk(), 3)
        PluginComponentResolver.resolve(plugin)

        // Another version whose apk is not there: the plugin's components go, and nothing comes in their place.
        assertTrue(PluginComponentResolver.resolve(Plugin(pkg, 5)))
        assertTrue(PluginComponentResolver.queryIntentActivities(noteIntent(), null, 0).isEmpty())

        // A damaged apk fails, and leaves nothing of the plugin either.
        PluginComponentResolver.resolve(plugin)
        File(PluginDirHelper.getSourceFile(pkg, 4)).apply { parentFile!!.mkdirs(); writeText("不是安装包") }
        assertFalse(PluginComponentResolver.resolve(Plugin(pkg, 4)))
        assertTrue(PluginComponentResolver.queryIntentActivities(noteIntent(), null, 0).isEmpty())
        assertNull(PluginComponentResolver.getPackageInfo(pkg, 0))
    }
}
