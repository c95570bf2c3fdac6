package com.bytedance.edu.pony.lesson.playerv2.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.bytedance.edu.pony.launch.WebOfflineWrapper
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.xspace.env.EnvProvider
import com.bytedance.pony.xspace.network.rpc.common.LessonTeacherSticker
import com.bytedance.pony.xspace.network.rpc.common.StickerResourceSuffixType
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerResource
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerResourceUnzipInfo
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A lesson's teacher stickers: the teacher-sticker package that the backend offers is installed, and the lesson's zip sticker is found in it after its sticker check. */
@RunWith(RobolectricTestRunner::class)
class LessonStickerTest {
    private lateinit var backend: LocalBackend

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theBackendsStickerPackageIsInstalledAndTheLessonFindsItsStickerThere() {
        // Version 3 of the teacher-sticker channel holds teacher 7's "smile" sticker: its mp4 and config.
        val mp4 = byteArrayOf(0, 0, 0, 24, 102, 116, 121, 112)
        backend = AppDriver.backendOfferingPackage("teacher_sticker", 3,
            mapOf("7smile/smile.mp4" to mp4, "7smile/smile.json" to """{"portrait":{"path":"smile.mp4","align":2}}""".toByteArray()))
        // The app's start with the privacy terms agreed: once the device id is ready the offline packages are checked and the server's package installed.
        val main = AppDriver.route("//tab")
        AppDriver.tap(main, "同意")
        AppDriver.settleUntil { WebOfflineWrapper.getChannelPath("teacher_sticker") != null }

        // The lesson's sticker model, as the lesson's view model makes it, given the lesson's zip sticker of teacher 7.
        val stickers = ViewModelProvider(main as FragmentActivity).get(LessonStickerViewModel::class.java)
        val unzipInfo = TeacherStickerResourceUnzipInfo("", "")
        stickers.init(7L, listOf(LessonTeacherSticker(null, TeacherStickerType.Positive,
            listOf(TeacherStickerResource("https://${EnvProvider.getEnv().host()}/stickers/smile.zip", "", StickerResourceSuffixType.Zip, unzipInfo, unzipInfo)))))
        AppDriver.settleUntil { stickers.get(TeacherStickerType.Positive) != null }

        assertArrayEquals(mp4, File(stickers.get(TeacherStickerType.Positive)!!.mp4Path!!).readBytes())
    }
}
