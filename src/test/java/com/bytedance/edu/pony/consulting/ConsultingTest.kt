package com.bytedance.edu.pony.consulting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.widget.EditText
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.consulting.detail.ConsultingDetailActivity
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Asking a teacher: //qa_history_list, //qa_detail, //qa_create. */
@RunWith(RobolectricTestRunner::class)
class ConsultingTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun historyListsMyPastQuestionsFromTheBackend() {
        val screen = AppDriver.route("//qa_history_list")
        assertEquals(HistoryQuestionActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().any { it.path?.startsWith("/pony/v2/qa/task/list") == true })
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.contains("题目问答·课后练习"))
    }

    @Test
    fun aPastQuestionTappedOpensItsThreadFromTheBackend() {
        val history = AppDriver.route("//qa_history_list")
        AppDriver.tap(history, "题目问答·课后练习")
        val detail = AppDriver.follow(history)!!
        assertEquals(ConsultingDetailActivity::class.java, detail.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v2/qa/task/get?task_id=8001" })
        val texts = AppDriver.texts(detail)
        assertTrue(texts.toString(), texts.contains("这道方程怎么解？"))
    }

    private fun creates() = backend.requests().filter { it.path == "/pony/v2/qa/task/create" }

    @Test
    fun aQuestionWithAPhotoAndTextIsSubmittedToTheBackendThenItsDetailOpens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = AppDriver.route("//qa_create")
        assertEquals(QuestionCommitActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().any { it.path?.startsWith("/pony/v2/qa/task/create_page") == true })
        // The user picks the subject the backend offers; the photo comes back from the camera.
        AppDriver.tap(screen, "数学")
        screen.findViewById<android.view.View>(R.id.img_upload_btn).performClick()
        AppDriver.settle()
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals("snssdk3366://camera/takePhoto", camera.intent.data.toString())
        val photo = File(screen.cacheDir, "question.png")
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("com.bytedance.edu.pony.camera:extra_image_filepath", arrayListOf(photo.absolutePath)))
        AppDriver.settle()
        assertTrue(backend.requests().any { it.path?.startsWith("/imagex/v1/upload") == true })
        screen.findViewById<EditText>(R.id.describe_edit_text).setText("这道方程怎么解？")
        screen.findViewById<android.view.View>(R.id.commit_btn).performClick()
        val detail = AppDriver.follow(screen)!!

        val body = creates().single().body.clone().readUtf8()
        assertTrue(body, body.contains("这道方程怎么解？") && body.contains("imagex/"))
        assertEquals(ConsultingDetailActivity::class.java, detail.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v2/qa/task/get?task_id=8001" })
    }

    @Test
    fun aQuestionWithoutAPhotoIsNotSubmitted() {
        val screen = AppDriver.route("//qa_create")
        screen.findViewById<EditText>(R.id.describe_edit_text).setText("这道方程怎么解？")
        screen.findViewById<android.view.View>(R.id.commit_btn).performClick()
        AppDriver.settle()
        assertTrue(creates().isEmpty())
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }
}
