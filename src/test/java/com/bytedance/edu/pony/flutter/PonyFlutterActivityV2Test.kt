/*
 * Tests Flutter pages opened through //local-flutter by talking to them over their method
 * channels, as the Dart side would. Each test gets a fresh local backend, and after it the user is
 * signed out and the backend stopped. The helper send dispatches a MethodCall through the engine's
 * dart executor and records the reply in the shared answer field; openNativePage, pickImage and
 * the tests build on it. Picking spans two steps: pickImage starts the album for a result, and the
 * test hands that result back with receiveResult before reading answer or calling uploadImage.
 */
package com.bytedance.edu.pony.flutter

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import com.bytedance.edu.pony.imagePicker.DevicePhotos
import com.bytedance.edu.pony.imagePicker.entity.SelectablePhoto
import com.bytedance.edu.pony.imagePicker.pick
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import com.google.gson.Gson
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File

/** //local-flutter: Flutter pages in PonyFlutterActivityV2, and the native pages their Dart side opens. */
@RunWith(RobolectricTestRunner::class)
class PonyFlutterActivityV2Test {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() {
        AppDriver.signOut()
        backend.stop()
    }

    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Casts the screen the route opened, so a ClassCastException fails the test if the route opens
     * another activity.
     */
    private fun courseDetail(): PonyFlutterActivityV2 =
        AppDriver.route("//local-flutter?url=/course_detail&course_id=7") as PonyFlutterActivityV2

    /** Sends what the Dart side sends to open a native page; returns the channel's answer. */
    private fun openNativePage(screen: PonyFlutterActivityV2, url: String, params: Map<String, Any?>): Any? =
        send(screen, "vessel_route", "openNativePage", mapOf("url" to url, "params" to params))

    /** The last answer a channel gave, also one that comes after the call (a pick answered from the album's result). */
    private var answer: Any? = null

    /** Sends a method call on a channel as the Dart side would; returns the channel's answer. */
    private fun send(screen: PonyFlutterActivityV2, channel: String, method: String, arguments: Map<String, Any?>): Any? {
        // Cleared first, so a call that gets no reply leaves null rather than an earlier call's
        // answer.
        answer = null
        screen.flutterEngine.dartExecutor.send(channel, MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) { answer = result }
                // An error reply is reduced to its code, so tests compare it like any other
                // answer.
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answer = errorCode }
                override fun notImplemented() { answer = "notImplemented" }
            })
        return answer
    }

    @Test
    fun courseDetailOpensTheFlutterPageWithItsRouteAndParams() {
        val screen = courseDetail()

        assertTrue(AppDriver.texts(screen).contains("Flutter page: /course_detail"))
        assertEquals("7", (screen.intent.getSerializableExtra("params") as Map<*, *>)["course_id"])
    }

    @Test
    fun theDartSideOpensOrderConfirmWithTheSkuIds() {
        val screen = courseDetail()

        // The sku ids go in params, not in the URL. The asserts below find them as the started
        // intent's body string array, with enter_from kept in its query.
        val answer = openNativePage(screen, "snssdk3366://order_confirm?enter_from=course_detail",
            mapOf("sku_ids" to listOf("1001", "1002"), "track_common_params" to hashMapOf<String, Any?>("enter_from" to "course_detail")))

        assertEquals(true, answer)
        // nextStartedActivity takes the oldest started intent off the application's queue.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("order_confirm", opened.data!!.host)
        assertEquals("course_detail", opened.data!!.getQueryParameter("enter_from"))
        assertArrayEquals(arrayOf("1001", "1002"), opened.getStringArrayExtra("body"))
    }

    @Test
    fun orderConfirmWithoutSkuIdsAndOtherSchemesOpenNothing() {
        val screen = courseDetail()

        // Neither call may start a page: the order_confirm URL has no sku_ids, and the second call
        // uses an https URL instead of the app's scheme.
        openNativePage(screen, "snssdk3366://order_confirm", mapOf("track_common_params" to hashMapOf<String, Any?>()))
        openNativePage(screen, "https://h5.example/order_confirm", mapOf("sku_ids" to listOf("1001")))

        // A null here means neither of the two calls started any activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPathThatIsNotAFlutterPageIsNotOpenedInFlutter() {
        // Opened straight through SmartRouter rather than route(), since no Flutter screen is
        // expected. The settle lets any start happen before the check.
        SmartRouter.buildRoute(app, "//local-flutter?url=/unknown_page").open()
        AppDriver.settle()

        val started = shadowOf(app).nextStartedActivity
        // Passes if nothing started, or if whatever started is not the Flutter activity.
        assertTrue(started == null || started.component?.className != PonyFlutterActivityV2::class.java.name)
    }

    /** The Dart side's video player (VLVideoPlugin): a network video is created on a texture and plays. */
    @Test
    fun theDartSidesVideoPlayerCreatesANetworkVideoThatPlays() {
        // Every data source reports 20,000 ms of media and no preparation delay, so the shadow
        // player can prepare and then advance.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(20_000, 0) }
        val screen = courseDetail()
        val created = send(screen, "vessel/videoPlayer", "create", mapOf("type" to "network", "uri" to "https://video.example/a.mp4")) as Map<*, *>
        // Later calls name the player only by the texture id that create returned.
        val player = mapOf("textureId" to created["textureId"])

        send(screen, "vessel/videoPlayer", "play", player)
        AppDriver.settle()

        // A time above 0 shows that playback advanced while the looper settled.
        assertTrue((send(screen, "vessel/videoPlayer", "currentPlaybackTime", player) as Number).toLong() > 0)
    }

    @Test
    fun envReportsWhetherAUserIsSignedIn() {
        // Each check opens a new course detail, so the second screen is made after signIn.
        assertEquals(false, (send(courseDetail(), "com.edu.pony/common", "env", mapOf()) as Map<*, *>)["is_login"])

        AppDriver.signIn()

        assertEquals(true, (send(courseDetail(), "com.edu.pony/common", "env", mapOf()) as Map<*, *>)["is_login"])
    }

    /** The Dart side's pickImage opens //album for a result; the album's result is its answer. */
    private fun pickImage(screen: PonyFlutterActivityV2): Intent {
        // Both storage permissions are granted before the pick, which the album start below relies
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        send(screen, "com.edu.pony/image_picker", "pickImage", mapOf("maxImagesCount" to 2))
        AppDriver.settle()
        // The intent the screen started for a result. Tests pass this same intent to
        // receiveResult, so the result is matched to that request.
        return shadowOf(screen).nextStartedActivityForResult.intent
    }

    @Test
    fun pickImageReturnsTheImagesPickedInTheAlbum() {
        // Registers DevicePhotos under the media authority, so the album has photos to list.
        Robolectric.setupContentProvider(DevicePhotos::class.java, "media")
        val screen = courseDetail()
        val albumIntent = pickImage(screen)
        // The maxImagesCount of 2 from the Dart call reaches the album as max_selected_num.
        assertEquals(2, albumIntent.getIntExtra("max_selected_num", 0))
        val album = AppDriver.launch(albumIntent)

        pick(album, 0)
        pick(album, 1)
        album.findViewById<View>(com.bytedance.edu.pony.imagePicker.R.id.tv_done).performClick()
        // The album's result is handed back to the Flutter screen by hand. The pick is answered
        // here, after send has already returned.
        shadowOf(screen).receiveResult(albumIntent, Activity.RESULT_OK, shadowOf(album).resultIntent)

        assertEquals(listOf("/sdcard/DCIM/photo3.jpg", "/sdcard/DCIM/photo2.jpg"), answer)
    }

    @Test
    fun pickImageIsAnsweredWhenTheAlbumIsLeftWithoutAPick() {
        val screen = courseDetail()
        // Clears the picker's images first, so the canceled album answers with an empty list and
        // not earlier picks.
        send(screen, "com.edu.pony/image_picker", "clearImage", mapOf())
        val albumIntent = pickImage(screen)
        shadowOf(screen).receiveResult(albumIntent, Activity.RESULT_CANCELED, null)

        // A canceled album still answers the pending call, with an empty list.
        assertEquals(emptyList<String>(), answer)
    }

    @Test
    fun uploadImageUploadsThePickedImagesToTheBackend() {
        val screen = courseDetail()
        val albumIntent = pickImage(screen)
        // Two real image files on disk, each written as the JSON of a SelectablePhoto. This is the
        // form the album's result carries under the extra key used below.
        val photos = (1..2).map { id ->
            val file = AppDriver.photo(File(app.cacheDir, "photo$id.png"), Color.GRAY)
            Gson().toJson(SelectablePhoto(id, file.absolutePath, true))
        }
        shadowOf(screen).receiveResult(albumIntent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_model_list", ArrayList(photos)))

        send(screen, "com.edu.pony/image_picker", "uploadImage", mapOf())
        // The upload answers asynchronously, so the looper runs until the answer is recorded.
        AppDriver.settleUntil { answer != null }

        // One upload request is made per picked image, two in all.
        assertEquals(2, backend.requests().count { it.requestUrl?.encodedPath == "/imagex/v1/upload" })
        assertEquals(2, (answer as List<*>).count { it.toString().startsWith("imagex/") })
    }

    @Test
    fun uploadImageAnswersWithTheOthersWhenAPickedImageIsGone() {
        val screen = courseDetail()
        val albumIntent = pickImage(screen)
        val photo = AppDriver.photo(File(app.cacheDir, "photo1.png"), Color.GRAY)
        // One real file and one path that was never written. mapIndexed's indexes 0 and 1 give the
        // ids 1 and 2.
        val photos = listOf(photo.absolutePath, File(app.cacheDir, "gone.png").absolutePath)
            .mapIndexed { id, path -> Gson().toJson(SelectablePhoto(id + 1, path, true)) }
        shadowOf(screen).receiveResult(albumIntent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("com.bytedance.edu.pony.image_picker:extra_image_model_list", ArrayList(photos)))

        send(screen, "com.edu.pony/image_picker", "uploadImage", mapOf())
        AppDriver.settleUntil { answer != null }

        // Only the existing file uploads, and the call still answers, with one key.
        assertEquals(1, (answer as List<*>).count { it.toString().startsWith("imagex/") })
    }
}
