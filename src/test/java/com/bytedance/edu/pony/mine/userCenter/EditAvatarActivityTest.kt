/*
 * Drives the avatar crop and camera screens under Robolectric against a LocalBackend that is
 * started before each test and stopped, after signing out, once the test ends. The crop helper
 * writes a solid 300x200 PNG into the app's files directory, routes to the crop screen with it,
 * and returns the screen that AppDriver.follow yields. Each test then taps save, waits for the
 * screen to finish, and reads what the backend recorded: the upload body as image bytes, and the
 * update body as JSON. A test that needs other backend data stops the running backend and
 * reassigns the field, so the @After step stops whichever backend is current.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.mine.userCenter.avatar.EditAvatarActivity
import com.bytedance.edu.pony.mine.userCenter.avatar.SystemCameraActivity
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import java.io.File

/** //avatar/crop: the picked image cropped, uploaded to the backend's ImageX stand-in and set as the profile's avatar; and //avatar/camera. */
@RunWith(RobolectricTestRunner::class)
class EditAvatarActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun signOutAndStopBackend() {
        AppDriver.signOut()
        backend.stop()
    }

    /** //avatar/crop as the album opens it in avatar mode for a picked 300x200 image (oval, or a rect of [ratio]). */
    private fun crop(oval: Boolean, ratio: Float): android.app.Activity {
        // The device's shared storage, where the crop is saved (Robolectric's starts removed).
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        // The picked image is 300x200, not square, so a square result proves the window cut it;
        // with ratio 2 and a quarter turn, height over width comes out as 2.
        val app = RuntimeEnvironment.getApplication()
        val picked = File(app.filesDir, "picked.png")
        picked.outputStream().use { Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The route is opened from the application with no activity behind it, hence follow(null)
        // below; its !! fails the test if no screen started.
        SmartRouter.buildRoute(app, "//avatar/crop")
            .withParam("original_url", picked.absolutePath)
            .withParam("is_oval", oval)
            .withParam("rect_ratio", ratio)
            .withParam("rect_margin", 40)
            .withParam("mine_center_need_upload", true)
            .open()
        val screen = AppDriver.follow(null)!!
        assertEquals(EditAvatarActivity::class.java, screen.javaClass)
        return screen
    }

    private fun uploaded(): Bitmap {
        // single throws on zero or several uploads, so a test must save exactly once before
        // calling this; clone reads a copy, leaving the recorded body readable again.
        val bytes = backend.requests().single { it.requestUrl?.encodedPath == "/imagex/v1/upload" }.body.clone().readByteArray()
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    @Test
    fun aCroppedAvatarIsUploadedAndSetAsTheProfilesAvatar() {
        AppDriver.signIn()
        val screen = crop(oval = true, ratio = 1.0f)

        AppDriver.tap(screen, "保存")
        AppDriver.settleUntil { screen.isFinishing }

        val upload = backend.requests().single { it.requestUrl?.encodedPath == "/imagex/v1/upload" }
        val bytes = upload.body.readByteArray()
        // The crop is saved as a JPEG, and the oval window of ratio 1 cuts a square.
        assertTrue(bytes.take(3).toString(), bytes.size > 3 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xD8.toByte())
        val cropped = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        // An oval window of ratio 1 on the 300x200 image gives equal sides, for example 200x200.
        assertEquals(cropped.width, cropped.height)

        val update = backend.requests().single { it.requestUrl?.encodedPath == "/pony/v2/user_center/update" }
        // The uri sent in the update is what the mine tab requests later as GET "/$uri".
        val uri = JSONObject(update.body.readUtf8()).getJSONObject("avatar").getString("uri")
        assertTrue(screen.isFinishing)
        // The mine tab shows the avatar, loaded from the url at which the backend serves the upload.
        val tab = AppDriver.route("//tab")
        AppDriver.tap(tab, "我的")
        val avatar = tab.findViewById<ImageView>(com.bytedance.edu.pony.mine.R.id.mine_avater)
        // The avatar loads asynchronously, so the check waits until it shows a decoded bitmap.
        AppDriver.settleUntil { avatar.drawable is BitmapDrawable }
        assertTrue(backend.requests().any { it.method == "GET" && it.path == "/$uri" })
        assertTrue(avatar.drawable is BitmapDrawable)
        // Viewed from the profile (//check_img): full screen, with a back button that shows and closes it.
        val edit = AppDriver.route("//my_user_info_edit")
        AppDriver.settleUntil { AppDriver.texts(edit).contains("小马同学") }
        AppDriver.tap(edit, "头像")
        AppDriver.tap(edit, "查看头像")
        val check = AppDriver.follow(edit)!!
        val back = check.findViewById<View>(R.id.common_back)
        // 16 dp in pixels, for example 16 at density 1 or 48 at density 3.
        assertTrue(back.width >= 16 * back.resources.displayMetrics.density)
        back.performClick()
        assertTrue(check.isFinishing)
    }

    @Test
    fun aRectWindowCutsItsRatioAndTheRotationTurnsTheCrop() {
        AppDriver.signIn()
        val screen = crop(oval = false, ratio = 2.0f)
        // The rotation is applied before save, so the uploaded crop is already turned.
        screen.findViewById<View>(com.bytedance.edu.pony.mine.R.id.img_rotate).performClick()
        AppDriver.tap(screen, "保存")
        AppDriver.settleUntil { screen.isFinishing }

        // A 2:1 window turned a quarter: twice as high as wide.
        val cropped = uploaded()
        // A 2:1 window cuts a region twice as wide as it is high, and a quarter turn swaps the
        // sides, so height over width is 2, allowing 0.05 for rounding.
        assertEquals(2.0, cropped.height.toDouble() / cropped.width, 0.05)
    }

    @Test
    fun withoutTheCameraPermissionTheAvatarCameraClosesWithoutOpeningTheCamera() {
        // A camera app is there, but the camera and storage permissions are not granted.
        shadowOf(RuntimeEnvironment.getApplication().packageManager).addResolveInfoForIntent(Intent(MediaStore.ACTION_IMAGE_CAPTURE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "com.example.camera"; name = "com.example.camera.Camera" } })
        // setup runs create, start and resume; the screen has to be finishing once those return.
        val screen = Robolectric.buildActivity(SystemCameraActivity::class.java).setup().get()
        assertTrue(screen.isFinishing)
        // A null result means no intent was started, so the camera app that was registered was
        // never opened.
        assertEquals(null, shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun withoutAnUploadTokenNothingIsUploadedAndThePageStaysToTryAgain() {
        // The first backend is stopped before it is replaced, because @After reaches only the
        // replacement.
        backend.stop()
        backend = AppDriver.backendWith { it.remove("GET /pony/v1/get_imagex_upload_token") }
        val screen = crop(oval = true, ratio = 1.0f)
        AppDriver.tap(screen, "保存")
        // The wait lasts until the token was asked for; with that route removed, the upload cannot
        // go ahead.
        AppDriver.settleUntil { backend.requests().any { it.requestUrl?.encodedPath == "/pony/v1/get_imagex_upload_token" } }

        assertTrue(AppDriver.toastTexts().toString(), AppDriver.toastTexts().contains("上传失败，请重试"))
        assertTrue(backend.requests().none { it.requestUrl?.encodedPath == "/imagex/v1/upload" || it.requestUrl?.encodedPath == "/pony/v2/user_center/update" })
        assertFalse(screen.isFinishing)
        // The loading view is hidden again after the failure, so the page can be used for another
        // try.
        assertEquals(View.GONE, screen.findViewById<View>(com.bytedance.edu.pony.mine.R.id.loading_view).visibility)
    }
}
