package com.bytedance.edu.pony.main

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import org.robolectric.RuntimeEnvironment
import com.bytedance.pony.localserver.LocalBackend
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): the app opened from the launcher, or from the link given as
 * -Dlink=..., with the local backend running, then the taps given as -Dtaps=text,text; prints the
 * screen's texts and writes target/screen.png. Not a test: surefire runs it only when asked (-Dtest=StartApp).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
        AppDriver.playsStreamsOnWifi()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val link = System.getProperty("link").orEmpty()
        val intent = if (link.isEmpty()) {
            Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE)
        }.setComponent(ComponentName(app, SplashActivity::class.java))
        var screen = AppDriver.launch(intent)
        // The taps a user makes next, by the texts tapped: -Dtaps=同意,初一
        for (text in System.getProperty("taps").orEmpty().split(',').filter { it.isNotBlank() }) {
            AppDriver.tap(screen, text.trim())
            screen = AppDriver.follow(screen)!!
        }
        println("screen: " + screen.javaClass.name)
        AppDriver.texts(screen).forEach { println("  " + it) }
        val png = File("target/screen.png")
        AppDriver.screenshot(screen, png)
        println("screenshot: " + png.absolutePath)
    }
}
