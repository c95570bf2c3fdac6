package com.bytedance.edu.pony.qrcode

import android.Manifest
import android.net.Uri
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** //qr_code_scan: the scanner decodes the camera frame and opens what the code holds. */
@RunWith(RobolectricTestRunner::class)
class QRCodeActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
        // The user has let the app use the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    }

    @After
    fun stop() {
        System.clearProperty("pony.camera.frame")
        backend.stop()
    }

    /** Puts a QR code holding the text in front of the camera. */
    private fun showCode(text: String) {
        val matrix = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300)
        val image = BufferedImage(matrix.width, matrix.height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until matrix.width) for (y in 0 until matrix.height) image.setRGB(x, y, if (matrix[x, y]) 0 else 0xFFFFFF)
        val file = File.createTempFile("camera_frame", ".png").apply { deleteOnExit() }
        ImageIO.write(image, "png", file)
        System.setProperty("pony.camera.frame", file.path)
    }

    /** Opens the scanner and returns the screen on top once the scan is handled (decoding takes a while). */
    private fun scan(): android.app.Activity {
        var screen = AppDriver.route("//qr_code_scan")
        repeat(10) {
            if (screen !is QRCodeActivity || AppDriver.dialog() != null) return screen
            screen = AppDriver.follow(screen)!!
        }
        return screen
    }

    /** In the start command's drawing mode, where the frame is decoded by the platform's native code. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    fun aScannedLinkOpensItsRoute() {
        val page = "https://h5.example/v1/activity"
        showCode("{\"scan_type\":\"schema\",\"scan_content\":\"snssdk3366://webview?url=" + Uri.encode(page) + "\"}")
        val screen = scan()

        assertEquals(com.bytedance.edu.pony.webview.BrowserActivity::class.java, screen.javaClass)
        assertEquals(page, screen.intent.getStringExtra("url") ?: screen.intent.data!!.getQueryParameter("url"))
    }

    @Test
    fun aCodeOfAnotherKindShowsTheError() {
        showCode("{\"scan_type\":\"text\",\"scan_content\":\"你好\"}")
        val screen = scan()

        assertEquals(QRCodeActivity::class.java, screen.javaClass)
        assertTrue(AppDriver.texts(screen).contains("提示"))
        AppDriver.tap(screen, "确定")
        assertTrue(screen.isFinishing)
    }
}
