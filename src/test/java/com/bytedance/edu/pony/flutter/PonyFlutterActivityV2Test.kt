package com.bytedance.edu.pony.flutter

import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** //local-flutter: Flutter pages in PonyFlutterActivityV2, and the native pages their Dart side opens. */
@RunWith(RobolectricTestRunner::class)
class PonyFlutterActivityV2Test {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun courseDetail(): PonyFlutterActivityV2 =
        AppDriver.route("//local-flutter?url=/course_detail&course_id=7") as PonyFlutterActivityV2

    /** Sends what the Dart side sends to open a native page; returns the channel's answer. */
    private fun openNativePage(screen: PonyFlutterActivityV2, url: String, params: Map<String, Any?>): Any? =
        send(screen, "vessel_route", "openNativePage", mapOf("url" to url, "params" to params))

    /** Sends a method call on a channel as the Dart side would; returns the channel's answer. */
    private fun send(screen: PonyFlutterActivityV2, channel: String, method: String, arguments: Map<String, Any?>): Any? {
        var answer: Any? = null
        screen.flutterEngine.dartExecutor.send(channel, MethodCall(method, arguments),
            object : MethodChannel.Result {
                override fun success(result: Any?) { answer = result }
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

        val answer = openNativePage(screen, "snssdk3366://order_confirm?enter_from=course_detail",
            mapOf("sku_ids" to listOf("1001", "1002"), "track_common_params" to hashMapOf<String, Any?>("enter_from" to "course_detail")))

        assertEquals(true, answer)
        val opened = shadowOf(app).nextStartedActivity
        assertEquals("order_confirm", opened.data!!.host)
        assertEquals("course_detail", opened.data!!.getQueryParameter("enter_from"))
        assertArrayEquals(arrayOf("1001", "1002"), opened.getStringArrayExtra("body"))
    }

    @Test
    fun orderConfirmWithoutSkuIdsAndOtherSchemesOpenNothing() {
        val screen = courseDetail()

        openNativePage(screen, "snssdk3366://order_confirm", mapOf("track_common_params" to hashMapOf<String, Any?>()))
        openNativePage(screen, "https://h5.example/order_confirm", mapOf("sku_ids" to listOf("1001")))

        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPathThatIsNotAFlutterPageIsNotOpenedInFlutter() {
        SmartRouter.buildRoute(app, "//local-flutter?url=/unknown_page").open()
        AppDriver.settle()

        val started = shadowOf(app).nextStartedActivity
        assertTrue(started == null || started.component?.className != PonyFlutterActivityV2::class.java.name)
    }

    /** The Dart side's video player (VLVideoPlugin): a network video is created on a texture and plays. */
    @Test
    fun theDartSidesVideoPlayerCreatesANetworkVideoThatPlays() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(20_000, 0) }
        val screen = courseDetail()
        val created = send(screen, "vessel/videoPlayer", "create", mapOf("type" to "network", "uri" to "https://video.example/a.mp4")) as Map<*, *>
        val player = mapOf("textureId" to created["textureId"])

        send(screen, "vessel/videoPlayer", "play", player)
        AppDriver.settle()

        assertTrue((send(screen, "vessel/videoPlayer", "currentPlaybackTime", player) as Number).toLong() > 0)
    }
}
