/*
 * Tests the homework, result and analysis screens against a local backend started fresh for each
 * test, often replaced by one with edited JSON. Most tests first run agree, which launches
 * SplashActivity and accepts the consent dialog. They then open a route with Long params through
 * open or through lightningHomework. An answer is tapped and checked with "查看答案", then "提交" leads
 * to the result and "查看解析" to the analysis, with backend requests and shown texts checked at each
 * step. Some tests use native graphics to check pixels, and the pop view's timing is driven by
 * advancing the main looper's clock.
 */
package com.bytedance.edu.pony.homework

import android.Manifest
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.homework.widgets.EmoticonPopView
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.main.SplashActivity
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** //homework, //homework_result, //homework_analysis: after-class homework from the backend. */
@RunWith(RobolectricTestRunner::class)
class HomeworkActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    /** The app's start with the privacy consent agreed in its dialog. */
    private fun agree() {
        val app = RuntimeEnvironment.getApplication()
        // Launches the splash as the launcher would, with the main action and the launcher
        // category, so this first start shows the consent dialog.
        AppDriver.launch(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setComponent(ComponentName(app, SplashActivity::class.java)))
        // Accepts through the dialog's positive button, then settles so that whatever the splash
        // starts next has run.
        AppDriver.dialog()!!.findViewById<View>(R.id.positive_button).performClick()
        AppDriver.settle()
    }

    /** Opens a route with long params, as the lesson page does. */
    private fun open(url: String, vararg params: Pair<String, Long>): Activity {
        // Each Long param is added to the route in the order given.
        val route = SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), url)
        params.forEach { route.withParam(it.first, it.second) }
        route.open()
        return AppDriver.follow(null)!!
    }

    /**
     * Gathers the text of every TextView under the view, depth first in child order; other leaf
     * views give nothing. Used for a toast's view, which is not under the screen's decor.
     */
    private fun texts(view: View): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun homeworkShowsTheBackendQuestionAndItsAnswerIsSubmittedThenTheResultShowsItGraded() {
        agree()
        // A wrong answer, then the right one: the backend grades each, and the result shows it.
        for ((option, key, grade) in listOf(Triple("3", "B", "错误"), Triple("2", "A", "正确"))) {
            val screen = open("//homework", "course_id" to 102L, "lesson_id" to 5L)
            assertEquals(HomeworkActivity::class.java, screen.javaClass)
            assertTrue(backend.requests().any { it.path == "/pony/v1/homework/get_student_homework_question?course_id=102&lesson_id=5" })
            assertTrue(AppDriver.texts(screen).any { it.endsWith("1+1等于几？") })

            // The choice is only taken: the homework goes on to its check, not past the question unsubmitted.
            AppDriver.tap(screen, option)
            assertFalse(screen.isFinishing)
            AppDriver.tap(screen, "查看答案")
            // The last POST is the submission that "查看答案" made.
            val submit = backend.requests().last { it.method == "POST" }
            assertEquals("/pony/v1/homework/student_homework_submit", submit.path)
            // clone reads a copy, so the recorded request's body buffer is left unread for any
            // later read.
            assertTrue(submit.body.clone().readUtf8().contains("\"answer_res\":[\"$key\"]"))
            // The backend's grading of the answer shows, then the last question goes on to the result.
            assertTrue(AppDriver.texts(screen).containsAll(listOf("你的答案：$key", "解析：一加一等于二")))

            AppDriver.tap(screen, "提交")
            val result = AppDriver.follow(screen)!!
            assertEquals(HomeworkResultActivity::class.java, result.javaClass)
            assertTrue(backend.requests().any { it.path == "/pony/v1/homework/get_student_homework_result?homework_id=801" })
            assertTrue(AppDriver.texts(result).toString(), AppDriver.texts(result).containsAll(listOf(key, grade)))
            // The other grade must be absent, so the result shows one grade and not both.
            assertTrue(AppDriver.texts(result).none { it == (if (key == "A") "错误" else "正确") })
        }
    }

    @Test
    fun anUnansweredChoiceIsNotSubmitted() {
        agree()
        val screen = open("//homework", "course_id" to 102L, "lesson_id" to 5L)

        AppDriver.tap(screen, "查看答案")

        // The latest toast's own view is searched with the local texts helper.
        assertTrue(texts(ShadowToast.getLatestToast()!!.view!!).contains("题目未作答，必须选中方可进入下一题"))
        assertTrue(backend.requests().none { it.path == "/pony/v1/homework/student_homework_submit" })
        // The button is still shown, so the screen did not move on.
        assertTrue(AppDriver.texts(screen).contains("查看答案"))
    }

    /** Whether the text is drawn where it stands on the screen, not covered by an opaque view (NATIVE graphics). */
    private fun drawn(screen: Activity, text: String): Boolean {
        // The text's view must exist. Its on-screen area is the region that is sampled.
        val view = AppDriver.find(screen.window.decorView, text)!!
        val decor = screen.window.decorView
        val bitmap = AppDriver.drawing(decor)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // The view's bounds are clipped to the decor so getPixel stays in range. A view wholly
        // outside gives an empty range.
        val xs = at[0].coerceIn(0, decor.width) until (at[0] + view.width).coerceIn(0, decor.width)
        val ys = at[1].coerceIn(0, decor.height) until (at[1] + view.height).coerceIn(0, decor.height)
        // Drawn means more than one colour in that area, since a covered or blank area is one
        // colour. For example, a 10×5 area that is all white gives a set of size 1, so the result
        // is false.
        return xs.flatMap { x -> ys.map { y -> bitmap.getPixel(x, y) } }.toSet().size > 1
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun resultShowsTheBackendResultAndItsSolutionOpensTheAnalysis() {
        agree()
        val result = open("//homework_result", "homework_id" to 801L, "course_id" to 102L, "lesson_id" to 5L)

        assertEquals(HomeworkResultActivity::class.java, result.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v1/homework/get_student_homework_result?homework_id=801" })
        // 65 seconds spent, and the question marked right with the answer given.
        assertTrue(AppDriver.texts(result).toString(), AppDriver.texts(result).containsAll(listOf("1分05秒", "A", "正确")))

        AppDriver.tap(result, "查看解析")
        val analysis = AppDriver.follow(result)!!
        assertEquals(HomeworkAnalysisActivity::class.java, analysis.javaClass)
        assertTrue(AppDriver.texts(analysis).containsAll(listOf("你的答案：A", "解析：一加一等于二")))
        // This relies on the test's NATIVE graphics mode, so the drawing holds real pixels.
        assertTrue(drawn(analysis, "解析：一加一等于二"))
    }

    /** Homework 802 as the lightning lesson page opens it: by the lesson group, of a lightning lesson's version. */
    private fun lightningHomework(): Activity {
        // Identified by lesson group, homework id and data format version instead of course and
        // lesson ids. The request asserted below then carries course_id=0 and lesson_id=0.
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//homework").withParam("lesson_group_id", 21L)
            .withParam("homework_id", 802L).withParam("data_format_version", "2.3.0").open()
        return AppDriver.follow(null)!!
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aPhotoAnswerIsUploadedAndShows() {
        // The same homework, its question one to answer with a photo (type 3).
        backend.stop()
        // Type 3 is set in both places where the question carries its type.
        backend = AppDriver.backendWith { data ->
            val question = data.getAsJsonObject("GET /pony/v1/homework/get_student_homework_question?course_id=102&lesson_id=5").getAsJsonObject("question")
            question.getAsJsonObject("ques_tree").getAsJsonObject("ques_result").getAsJsonObject("ques").addProperty("ques_type", 3)
            question.getAsJsonObject("ques_meta").addProperty("ques_type", 3)
        }
        // External storage is mounted and write permission granted before the screen opens.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        agree()
        val screen = open("//homework", "course_id" to 102L, "lesson_id" to 5L)

        // The album picks a red photo.
        AppDriver.tap(screen, "相册")
        val photo = AppDriver.photo(File(screen.cacheDir, "answer.png"), Color.RED)
        // Answers the album request that the tap started with the red photo's file URI.
        shadowOf(screen).receiveResult(shadowOf(screen).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        // Runs the looper until the upload request reaches the backend.
        AppDriver.settleUntil { backend.requests().any { it.requestUrl?.encodedPath == "/imagex/v1/upload" } }

        // Uploaded: its row shows the photo, with neither the spinner nor 重试.
        val row = screen.findViewById<View>(R.id.subjectiveQuizImgView).parent as View
        // A red middle pixel shows the uploaded photo drawn in its row.
        assertEquals(Color.RED, AppDriver.colourInMiddle(row.findViewById(R.id.subjectiveQuizImgView)))
        assertEquals(View.GONE, row.findViewById<View>(R.id.loadingView).visibility)
        assertEquals(View.GONE, row.findViewById<View>(R.id.retryView).visibility)
    }

    @Test
    fun aLightningLessonsHomeworkShowsItsOwnQuestion() {
        agree()
        val screen = lightningHomework()

        assertTrue(backend.requests().any { it.path == "/pony/v1/homework/get_student_homework_question?course_id=0&lesson_id=0&lesson_group_id=21" })
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).any { it.endsWith("x+2=5，x等于几？") })
        assertFalse(AppDriver.texts(screen).any { it.endsWith("1+1等于几？") })
        // Its knowledge point shows within the question's header, not cut off above it.
        assertTrue(AppDriver.find(screen.window.decorView, "知识点：课后作业")!!.top >= 0)
    }

    @Test
    fun aLightningHomeworksLoadingAnimationPlaysOnlyOnTheFirstVisit() {
        agree()
        // The first visit is finished and settled before the second, so the second is a visit of
        // its own.
        lightningHomework().finish()
        AppDriver.settle()

        // The second visit inflates no loading animation.
        val again = lightningHomework()
        // Null means the animation's view is not in the second screen's layout at all.
        assertNull(again.findViewById<View>(R.id.lottie_title_bar))
    }

    @Test
    fun aLightningHomeworkAnsweredWrongOrRightShowsItsPopAndResultWithTheirAnimations() {
        agree()
        // For the lightning question, option 7 is wrong and option 3 is right. Each has its
        // heading and its own Lottie view for the pop.
        for ((option, heading, pop) in listOf(Triple("7", "答错了~ 看看解析吧", R.id.arrowLV), Triple("3", "答对了！真棒！", R.id.atmoLV))) {
            val screen = lightningHomework()
            AppDriver.tap(screen, option)
            AppDriver.tap(screen, "查看答案")
            assertEquals(heading, screen.findViewById<android.widget.TextView>(R.id.headingTV).text.toString())
            // A loaded composition shows the animation was set, not only that the view is there.
            assertNotNull(screen.findViewById<LottieAnimationView>(pop).composition)

            AppDriver.tap(screen, "提交")
            val result = AppDriver.follow(screen)!!
            assertEquals(HomeworkResultActivity::class.java, result.javaClass)
            assertNotNull(result.findViewById<LottieAnimationView>(R.id.complete_anim).composition)
        }
    }

    @Test
    fun aPopShownAgainSoonAfterATapClosedItStaysForItsOwnTime() {
        agree()
        val screen = open("//homework", "course_id" to 102L, "lesson_id" to 5L)
        val pop = screen.findViewById<EmoticonPopView>(R.id.emotionView)
        // The pop's timers run on the main looper, whose clock is advanced by hand below.
        val looper = shadowOf(Looper.getMainLooper())
        // Shown at 0 s, closed by a tap at 1 s, and shown again at 1.5 s.
        pop.show(1, null)
        looper.idleFor(Duration.ofMillis(1000))
        pop.performClick()
        looper.idleFor(Duration.ofMillis(500))
        pop.show(1, null)

        // Past the first pop's 2.5 s, short of the second's.
        looper.idleFor(Duration.ofMillis(2000))
        // The check runs at 3.5 s. The first show would end at 2.5 s, but the second show, started
        // at 1.5 s, runs to 4 s.
        assertEquals(View.VISIBLE, pop.visibility)
    }

    @Test
    fun aPopClosedBeforeItSlidesUpStaysDownClosesOnceAndShowsAgain() {
        agree()
        val screen = open("//homework", "course_id" to 102L, "lesson_id" to 5L)
        val pop = screen.findViewById<EmoticonPopView>(R.id.emotionView)
        val looper = shadowOf(Looper.getMainLooper())
        // Counts calls of the close callback given to show.
        var closed = 0
        pop.show(1, null) { closed++ }
        // Dismissed at once, before the show's slide up can run.
        pop.dismiss()
        looper.idleFor(Duration.ofMillis(4000))
        // After 4 s, past any show time, the pop stays invisible and the callback ran exactly
        // once.
        assertEquals(View.INVISIBLE, pop.visibility)
        assertEquals(1, closed)

        // A later show still works after the early close.
        pop.show(1, null)
        looper.idleFor(Duration.ofMillis(1000))
        assertEquals(View.VISIBLE, pop.visibility)
    }

    @Test
    fun theAnalysisOfAWrongAnswerMarksTheChosenOptionAndTheRightOneInDifferentColours() {
        agree()
        val screen = open("//homework", "course_id" to 102L, "lesson_id" to 5L)
        AppDriver.tap(screen, "3")
        AppDriver.tap(screen, "查看答案")
        AppDriver.tap(screen, "提交")
        val result = AppDriver.follow(screen)!!
        AppDriver.tap(result, "查看解析")
        val analysis = AppDriver.follow(result)!!

        // Walks up from the option's text to its optionRootView row and reads the row's solid
        // background colour.
        fun rowColour(text: String): Int {
            var row: View = AppDriver.find(analysis.window.decorView, text)!!
            while (row.id != R.id.optionRootView) row = row.parent as View
            return (row.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        }
        val plain = (analysis.getDrawable(R.drawable.question_option_bg) as android.graphics.drawable.GradientDrawable).color!!.defaultColor
        // Three distinct colours: the plain option background, the right option 2, and the chosen
        // wrong option 3.
        assertEquals(3, setOf(plain, rowColour("2"), rowColour("3")).size)
    }

    @Test
    // A sandbox of its own: the question classes load afresh, as on a fresh install, not as another test left them.
    @Config(instrumentedPackages = ["com.bytedance.edu.common.question.api"])
    fun aHomeworkLinkOpenedBeforeTheConsentShowsItsQuestionOnceAgreed() {
        // A deep link opened through the splash before any consent is given.
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("snssdk3366://homework?course_id=102&lesson_id=5"))
        val screen = AppDriver.launch(link.setComponent(ComponentName(RuntimeEnvironment.getApplication(), SplashActivity::class.java)))
        // The link lands on the homework screen while the consent is still pending.
        assertEquals(HomeworkActivity::class.java, screen.javaClass)

        AppDriver.tap(screen, "同意")
        AppDriver.tap(screen, "初一")
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).any { it.endsWith("1+1等于几？") })
    }
}
