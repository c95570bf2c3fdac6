package com.bytedance.edu.pony.camera

import android.view.View
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import org.junit.After
import org.junit.Assert.assertArrayEquals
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

/** //camera/takePhoto: the camera screen; the camera stand-in's picture is the file pony.camera.frame names. */
@RunWith(RobolectricTestRunner::class)
class CameraActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stop() {
        System.clearProperty("pony.camera.frame")
        backend.stop()
    }

    /** Puts a picture in front of the camera: the frame file that the system property names. */
    private fun frame(): File {
        val file = File.createTempFile("camera_frame", ".jpg").apply { deleteOnExit() }
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
        System.setProperty("pony.camera.frame", file.path)
        return file
    }

    private fun click(screen: android.app.Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        AppDriver.settle()
    }

    @Test
    fun homeworkPhotoTakenGoesBackToTheCallerAsAFile() {
        val frame = frame()
        val screen = AppDriver.route("//camera/takePhoto")
        assertEquals(CameraActivity::class.java, screen.javaClass)

        // Homework photos are many and go back uncropped: shutter, then done.
        AppDriver.tap(screen, "拍作业")
        click(screen, R.id.photoView)
        click(screen, R.id.tv_done)

        assertTrue(screen.isFinishing)
        val paths = shadowOf(screen).resultIntent.getStringArrayListExtra("com.bytedance.edu.pony.camera:extra_image_filepath")!!
        assertEquals(1, paths.size)
        assertArrayEquals(frame.readBytes(), File(paths[0]).readBytes())
    }

    @Test
    fun aSingleQuestionIsCroppedAndTheCropGoesBack() {
        frame()
        val screen = AppDriver.route("//camera/takePhoto")

        // One question (the first tab): the shutter shows the photo to crop, the shutter again saves the crop.
        click(screen, R.id.photoView)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.cropView).visibility)
        click(screen, R.id.photoView)

        assertTrue(screen.isFinishing)
        val paths = shadowOf(screen).resultIntent.getStringArrayListExtra("com.bytedance.edu.pony.camera:extra_image_filepath")!!
        assertEquals(1, paths.size)
        assertTrue(File(paths[0]).length() > 0)
    }

    @Test
    fun withoutAFrameTheShutterClosesTheCamera() {
        val screen = AppDriver.route("//camera/takePhoto")
        click(screen, R.id.photoView)
        assertTrue(screen.isFinishing)
        assertEquals(null, shadowOf(screen).resultIntent)
    }
}
