/*
 * Drives the teacher question screens through AppDriver against a LocalBackend that is started
 * fresh before each test and stopped after it. Tests that need other data stop that backend and
 * start one from AppDriver.backendWith, which edits the canned JSON (keyed as "METHOD path")
 * before any screen is opened, because screens fetch on open. Each test routes to a screen, taps
 * or clicks, settles the main looper, and then checks the recorded requests (path with its query,
 * and body) and the visible texts. openTheVideoAnswer builds on openAnsweredThread by passing a
 * video message as the answer content.
 */
package com.bytedance.edu.pony.consulting

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Looper
import android.view.View
import android.widget.EditText
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.consulting.detail.ConsultingDetailActivity
import com.bytedance.edu.pony.consulting.detail.ConsultingNotAdoptActivity
import com.bytedance.edu.pony.consulting.detail.VideoCommentActivity
import com.bytedance.edu.pony.consulting.detail.widgets.LessonVideoToastWidget
import com.bytedance.edu.pony.consulting.detail.widgets.ToastType
import com.bytedance.edu.pony.lesson.common.utils.LessonConfig
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.video.SimpleVideoView
import com.bytedance.edu.pony.video.isPlaying
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.xspace.network.rpc.student.QaQuestionType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

/** Asking a teacher: //qa_history_list, //qa_detail, //qa_create, //consulting_video, //consulting_not_adopt_feedback. */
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
        // Recorded paths include the query string, so startsWith matches this endpoint whatever
        // its parameters.
        assertTrue(backend.requests().any { it.path?.startsWith("/pony/v2/qa/task/list") == true })
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.contains("题目问答·课后练习"))
    }

    @Test
    fun aPastQuestionWithNoContentStillShowsInTheHistory() {
        // The default backend is stopped before the edited one starts in its place.
        backend.stop()
        // Replaces the first listed task's question content with an empty array, so the list row
        // has to be built with no content items.
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("GET /pony/v2/qa/task/list").getAsJsonArray("tasks")[0].asJsonObject
                .getAsJsonObject("first_question_info").add("content", com.google.gson.JsonArray())
        }
        val texts = AppDriver.texts(AppDriver.route("//qa_history_list"))
        assertTrue(texts.toString(), texts.contains("题目问答·课后练习"))
    }

    @Test
    fun aPastQuestionTappedOpensItsThreadFromTheBackend() {
        val history = AppDriver.route("//qa_history_list")
        AppDriver.tap(history, "题目问答·课后练习")
        val detail = AppDriver.follow(history)!!
        assertEquals(ConsultingDetailActivity::class.java, detail.javaClass)
        // An exact match: opening the row fetches the thread by that task's id, 8001, in the
        // query.
        assertTrue(backend.requests().any { it.path == "/pony/v2/qa/task/get?task_id=8001" })
        val texts = AppDriver.texts(detail)
        assertTrue(texts.toString(), texts.contains("这道方程怎么解？"))
    }

    @Test
    fun aThreadWhoseProgressHasOneStepStillShowsItsProgressRow() {
        backend.stop()
        // Drops the entry at index 1 of solve_progress, so the thread is served with a shorter
        // progress list.
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("GET /pony/v2/qa/task/get").getAsJsonArray("solve_progress").remove(1)
        }
        val history = AppDriver.route("//qa_history_list")
        AppDriver.tap(history, "题目问答·课后练习")
        val texts = AppDriver.texts(AppDriver.follow(history)!!)
        // The progress row is bound (its time shows); a single step keeps its stages hidden.
        assertTrue(texts.toString(), texts.containsAll(listOf("这道方程怎么解？", "23-11-14")))
    }

    /**
     * Exact-path filter over every recorded request; tests count or take the single element to see
     * how often a question was submitted.
     */
    private fun creates() = backend.requests().filter { it.path == "/pony/v2/qa/task/create" }

    @Test
    fun aQuestionWithAPhotoAndTextIsSubmittedToTheBackendThenItsDetailOpens() {
        // CAMERA is granted before the screen opens; the upload button is then expected to start
        // the camera route for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = AppDriver.route("//qa_create")
        assertEquals(QuestionCommitActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().any { it.path?.startsWith("/pony/v2/qa/task/create_page") == true })
        // The user picks the subject the backend offers; the photo comes back from the camera.
        AppDriver.tap(screen, "数学")
        screen.findViewById<android.view.View>(R.id.img_upload_btn).performClick()
        AppDriver.settle()
        // The started intent is kept so that receiveResult below can be matched to the same
        // request.
        val camera = shadowOf(screen).nextStartedActivityForResult
        assertEquals("snssdk3366://camera/takePhoto", camera.intent.data.toString())
        val photo = AppDriver.photo(File(screen.cacheDir, "question.png"), Color.GRAY)
        // Answers as the camera would: a file-path list under the camera's extra key, holding a
        // gray PNG written to the cache dir.
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("com.bytedance.edu.pony.camera:extra_image_filepath", arrayListOf(photo.absolutePath))
                .putExtra("question_type", QaQuestionType.QuestionAnswer))
        AppDriver.settle()
        // The photo must already be uploaded, before commit, because the create body below is
        // checked for an "imagex/" reference.
        assertTrue(backend.requests().any { it.path?.startsWith("/imagex/v1/upload") == true })
        screen.findViewById<EditText>(R.id.describe_edit_text).setText("这个三角形的面积怎么求？")
        screen.findViewById<android.view.View>(R.id.commit_btn).performClick()
        val detail = AppDriver.follow(screen)!!

        // clone() reads a copy of the recorded body buffer, so the recording stays readable;
        // single() also fails if commit sent more than one create.
        val body = creates().single().body.clone().readUtf8()
        assertTrue(body, body.contains("这个三角形的面积怎么求？") && body.contains("imagex/"))
        assertEquals(ConsultingDetailActivity::class.java, detail.javaClass)
        // The backend keeps the new task 8002: its thread shows the question, and the history lists it.
        assertTrue(backend.requests().any { it.path == "/pony/v2/qa/task/get?task_id=8002" })
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("这个三角形的面积怎么求？"))
        // Reopening the history shows that the backend kept the created task and serves its
        // thread.
        val history = AppDriver.route("//qa_history_list")
        AppDriver.tap(history, "题目问答")
        assertTrue(AppDriver.texts(AppDriver.follow(history)!!).contains("这个三角形的面积怎么求？"))
    }

    @Test
    fun commitTappedTwiceSubmitsTheQuestionOnce() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val screen = AppDriver.route("//qa_create")
        AppDriver.tap(screen, "数学")
        screen.findViewById<android.view.View>(R.id.img_upload_btn).performClick()
        AppDriver.settle()
        val camera = shadowOf(screen).nextStartedActivityForResult
        val photo = AppDriver.photo(File(screen.cacheDir, "question.png"), Color.GRAY)
        shadowOf(screen).receiveResult(camera.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra("com.bytedance.edu.pony.camera:extra_image_filepath", arrayListOf(photo.absolutePath)))
        AppDriver.settle()
        // Two clicks with no settle between them; the count of exactly one create below shows the
        // second click sent nothing.
        screen.findViewById<android.view.View>(R.id.commit_btn).performClick()
        screen.findViewById<android.view.View>(R.id.commit_btn).performClick()
        AppDriver.follow(screen)
        AppDriver.settle()
        assertEquals(1, creates().size)
    }

    @Test
    fun aQuestionWithoutAPhotoIsNotSubmitted() {
        // No permission is granted and no photo is given, so commit sends no create and starts no
        // screen.
        val screen = AppDriver.route("//qa_create")
        screen.findViewById<EditText>(R.id.describe_edit_text).setText("这道方程怎么解？")
        screen.findViewById<android.view.View>(R.id.commit_btn).performClick()
        AppDriver.settle()
        assertTrue(creates().isEmpty())
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity == null)
    }

    /** Opens thread 8001, which the teacher has answered with this content (and resolved), from the history. */
    private fun openAnsweredThread(content: String = """[{"message_type": 1, "text": "两边同时减去3。"}]""", resolved: Boolean = true): Activity {
        backend.stop()
        backend = AppDriver.backendWith { data ->
            val thread = data.getAsJsonObject("GET /pony/v2/qa/task/get")
            // Sets solve_status before the answer is added, and both edits apply before the
            // history is opened.
            if (resolved) thread.getAsJsonObject("task").addProperty("solve_status", 4)
            // Places the teacher's answer (answer 8201 by officer 9001) on the first question of
            // the thread.
            thread.getAsJsonArray("question_answers")[0].asJsonObject.add("answer", com.google.gson.JsonParser.parseString(
                """{"answer_id": 8201, "created_at": 1700000100, "content": $content,
                "officer_info": {"officer_id": 9001, "nickname": "王老师", "avatar": "", "school": "北京大学"}}"""))
        }
        val history = AppDriver.route("//qa_history_list")
        AppDriver.tap(history, "题目问答·课后练习")
        // Returns the thread screen opened from the history row, so callers work with a fully
        // loaded detail page.
        return AppDriver.follow(history)!!
    }

    @Test
    fun aQuestionAskedMoreJoinsTheThreadWhichWaitsForTheTeacherAgain() {
        val detail = openAnsweredThread()
        AppDriver.tap(detail, "追问")
        val askMore = AppDriver.follow(detail)!!
        askMore.findViewById<EditText>(R.id.ask_info).setText("为什么要减去3？")
        askMore.findViewById<android.view.View>(R.id.btn_submit).performClick()
        // Robolectric does not hand the ask-more screen's result back by itself, so its code and
        // intent are passed to the thread screen by hand.
        shadowOf(detail).receiveResult(askMore.intent, shadowOf(askMore).resultCode, shadowOf(askMore).resultIntent)
        AppDriver.settle()

        // The thread fetched again holds the new question and waits for the teacher: no more asking.
        assertTrue(backend.requests().any { it.path == "/pony/v2/qa/task/question/create" })
        val texts = AppDriver.texts(detail)
        assertTrue(texts.toString(), texts.containsAll(listOf("为什么要减去3？", "老师解答中")) && !texts.contains("追问"))
    }

    @Test
    fun notAdoptingAnAnswerWithAReasonReachesTheBackendAndTheThreadKeepsIt() {
        // The app started past its privacy consent has the backend's config, which offers the reasons.
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        // Waits until consent has loaded the config; the test's comments say the feedback reasons
        // come from qaTaskFeedback.
        AppDriver.settleUntil { LessonConfig.config.qaTaskFeedback != null }
        val detail = openAnsweredThread()
        // The user scrolls down to the answer's evaluation and does not adopt it.
        val thread = detail.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.consultingDetailRV)
        // Scrolls to the last item so that the RecyclerView binds the answer's evaluation row,
        // where the adopt and unadopt views are found.
        thread.scrollToPosition(thread.adapter!!.itemCount - 1)
        AppDriver.settle()
        assertTrue(detail.findViewById<android.view.View>(R.id.adopt).isClickable)
        detail.findViewById<android.view.View>(R.id.unadopt).performClick()
        val feedback = AppDriver.follow(detail)!!
        assertEquals(ConsultingNotAdoptActivity::class.java, feedback.javaClass)
        assertTrue(AppDriver.texts(feedback).toString(), AppDriver.texts(feedback).containsAll(listOf("答案有错误", "讲解不清楚", "回答不及时", "其他")))
        // 其他 alone, with nothing typed, does not submit.
        AppDriver.tap(feedback, "其他")
        AppDriver.tap(feedback, "提交")
        // Tapping 其他 with nothing typed and then submitting leaves the feedback screen open.
        assertFalse(feedback.isFinishing)
        // A second tap on 其他 clears it, leaving 讲解不清楚 with typed text; the body must then carry
        // feedback_type 2 and sub_feedback_types ["2"].
        AppDriver.tap(feedback, "其他")
        AppDriver.tap(feedback, "讲解不清楚")
        feedback.findViewById<EditText>(R.id.other_info).setText("没看懂第二步")
        AppDriver.tap(feedback, "提交")
        // The feedback screen's result is passed by hand, as above, so that the thread fetches
        // itself again.
        shadowOf(detail).receiveResult(feedback.intent, shadowOf(feedback).resultCode, shadowOf(feedback).resultIntent)
        AppDriver.settle()

        val body = backend.requests().single { it.path == "/pony/v2/qa/task/feedback" }.body.clone().readUtf8()
        assertTrue(body, body.contains("\"feedback_type\":2") && body.contains("\"sub_feedback_types\":[\"2\"]") && body.contains("没看懂第二步"))
        // The thread fetched again shows the answer not adopted: adopting is greyed and locked.
        assertFalse(detail.findViewById<android.view.View>(R.id.adopt).isClickable)
    }

    @Test
    fun anAnswerCorrectedWhileItsThreadIsOpenShowsAtTheNextPoll() {
        // Left unresolved so that the thread is still waiting, which the comment below ties to a
        // fetch within ten seconds.
        val detail = openAnsweredThread(resolved = false)
        assertTrue(AppDriver.texts(detail).contains("两边同时减去3。"))
        // A new backend with the corrected answer is started while the thread is open; only the
        // next fetch can show it.
        backend = AppDriver.backendWith { data ->
            data.getAsJsonObject("GET /pony/v2/qa/task/get").getAsJsonArray("question_answers")[0].asJsonObject.add("answer", com.google.gson.JsonParser.parseString(
                """{"answer_id": 8201, "created_at": 1700000100, "content": [{"message_type": 1, "text": "两边同时减去3，再除以2。"}],
                "officer_info": {"officer_id": 9001, "nickname": "王老师", "avatar": "", "school": "北京大学"}}"""))
        }
        // The thread still waits for the teacher, so the page fetches it again within ten seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        // Runs the work that the ten-second wait released, including the refetched thread's
        // binding.
        AppDriver.settle()
        val texts = AppDriver.texts(detail)
        // The old text is a prefix of the new one up to the punctuation, so both checks are needed
        // to show that the answer was replaced and not added.
        assertTrue(texts.toString(), texts.contains("两边同时减去3，再除以2。") && !texts.contains("两边同时减去3。"))
    }

    /** Thread 8001 answered by a teacher's video: its item in the thread tapped opens //consulting_video. */
    private fun openTheVideoAnswer(): Activity {
        // message_type 4 carries a video whose video_model is an escaped JSON string naming one
        // 720p stream that lasts 20 seconds.
        val detail = openAnsweredThread("""[{"message_type": 4, "video": {"video_id": "vid-qa-a", "poster_url": "", "big_thumbs": [], "video_infos": {},
            "video_model": "{\"video_id\": \"vid-qa-a\", \"video_duration\": 20, \"video_list\": [{\"main_url\": \"https://video.example/qa/a.mp4\", \"definition\": \"720p\", \"file_hash\": \"vid-qa-a\", \"vwidth\": 640, \"vheight\": 360}]}"}}]""", resolved = false)
        assertTrue(AppDriver.texts(detail).toString(), AppDriver.texts(detail).contains("王老师"))
        // The video item's cover opens the player screen.
        detail.findViewById<View>(R.id.cover_img).performClick()
        return AppDriver.follow(detail)!!.also { assertEquals(VideoCommentActivity::class.java, it.javaClass) }
    }

    @Test
    fun aTeachersVideoAnswerPlaysPausesAndGoesBack() {
        // The video engine plays the answer's stream (20 seconds) through MediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(20_000, 0) }
        // The media provider is set before the screen opens, so the player's first prepare already
        // gets the 20-second stream.
        val screen = openTheVideoAnswer()
        val video = screen.findViewById<SimpleVideoView>(R.id.videoView)
        val playPause = screen.findViewById<View>(R.id.playIV)
        // Playback starts after asynchronous preparing, so the test settles until it plays and
        // does not check at once.
        AppDriver.settleUntil { video.isPlaying }
        assertTrue(video.isPlaying && playPause.isSelected)
        playPause.performClick()
        AppDriver.settle()
        assertFalse(video.isPlaying || playPause.isSelected)
        playPause.performClick()
        AppDriver.settleUntil { video.isPlaying }
        assertTrue(video.isPlaying && playPause.isSelected)
        screen.findViewById<View>(R.id.backIV).performClick()
        assertTrue(screen.isFinishing)
        // Going back finishes the screen with the exact result code 1112.
        assertEquals(1112, shadowOf(screen).resultCode)
    }

    @Test
    fun aCallPausesTheVideoAnswerAlsoAfterItWasPausedAndPlayedAgain() {
        // A stream long enough not to end while the test runs.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(600_000, 0) }
        val screen = openTheVideoAnswer()
        val video = screen.findViewById<SimpleVideoView>(R.id.videoView)
        val playPause = screen.findViewById<View>(R.id.playIV)
        AppDriver.settleUntil { video.isPlaying }
        // Two pause and play cycles run before the focus loss, so the check covers a listener that
        // survives replays.
        repeat(2) {
            playPause.performClick()
            AppDriver.settle()
            playPause.performClick()
            AppDriver.settleUntil { video.isPlaying }
        }
        // A phone call takes the audio focus.
        shadowOf(screen.getSystemService(AudioManager::class.java)).lastAudioFocusRequest.listener
            .onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS)
        // Lets the focus-loss handling run before pause is checked on both the video and the
        // button.
        AppDriver.settle()
        assertFalse(video.isPlaying || playPause.isSelected)
    }

    @Test
    fun aFastForwardToastLeavesTheScreensOtherQueuedWork() {
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> ShadowMediaPlayer.MediaInfo(20_000, 0) }
        val screen = openTheVideoAnswer()
        var ran = false
        // A runnable posted 100 ms ahead on a screen view must still run after the toast is shown
        // and the looper settles.
        screen.findViewById<View>(R.id.playIV).postDelayed({ ran = true }, 100)
        screen.findViewById<LessonVideoToastWidget>(R.id.videoToastWidget).show(ToastType.QuicklyForward)
        AppDriver.settle()
        assertTrue(ran)
    }

    @Test
    fun aVideoAnswerWhoseStreamFailsShowsTheErrorPageThenPlaysOnRefresh() {
        var streamFails = true
        // Returns null while streamFails is set, which the test uses to make the first stream
        // fail; after the flag is cleared it returns the 20-second info.
        ShadowMediaPlayer.setMediaInfoProvider { _: DataSource -> if (streamFails) null else ShadowMediaPlayer.MediaInfo(20_000, 0) }
        val screen = openTheVideoAnswer()
        val video = screen.findViewById<SimpleVideoView>(R.id.videoView)
        val error = screen.findViewById<View>(R.id.errorView)
        // The error page must be shown with the video stopped before the refresh.
        assertTrue(AppDriver.texts(screen).toString(), error.isShown && !video.isPlaying)
        // Cleared before the refresh tap, so the next prepare gets stream info and can play.
        streamFails = false
        error.findViewById<View>(R.id.no_data_refresh_iv).performClick()
        AppDriver.settleUntil { video.isPlaying }
        assertTrue(video.isPlaying)
    }
}
