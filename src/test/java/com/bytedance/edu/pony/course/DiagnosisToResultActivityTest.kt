/*
 * Drives the //diagnosis_to_result route under Robolectric against a local backend that is started
 * fresh for each test and stopped after it. The open helper routes with fixed course, lesson and
 * lesson group ids and returns the screen that comes of the route. One test checks the request,
 * the rendered report and the close button. The other uses a backend that lacks the report, sees
 * the retry text, and taps it once a full backend is back.
 */
package com.bytedance.edu.pony.course

import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.router.SmartRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** //diagnosis_to_result: the diagnosis report of a lesson, through IDiagnosisResultService. */
@RunWith(RobolectricTestRunner::class)
class DiagnosisToResultActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    /**
     * Passes the three ids as Long params. The request path asserted below carries them as 11, 32
     * and 22.
     */
    private fun open(): android.app.Activity {
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//diagnosis_to_result")
            .withParam("course_id", 11L).withParam("lesson_id", 32L).withParam("lesson_group_id", 22L).open()
        // The !! fails the test with a NullPointerException if the route started no screen.
        return AppDriver.follow(null)!!
    }

    @Test
    fun showsTheLessonsDiagnosisReportFromTheBackendAndClosesOnClose() {
        val screen = open()

        assertEquals(DiagnosisToResultActivity::class.java, screen.javaClass)
        // This is an exact string match, so the query must list course_id, lesson_id and
        // lesson_group_id in this order, with these values.
        assertTrue(backend.requests().any { it.path == "/pony/v1/diagnosis/report/get?course_id=11&lesson_id=32&lesson_group_id=22" })
        val texts = AppDriver.texts(screen)
        // The message is the full list of shown texts, so a failure shows what the screen did
        // render.
        assertTrue(texts.toString(), texts.containsAll(listOf("水平：A", "有理数运算  85", "数轴  60", "正数和负数：巩固正负数")))

        screen.findViewById<android.view.View>(R.id.diagnosis_result_close).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aFailedReportOffersARetryThatAsksAgain() {
        // The backend without the report: the request fails.
        backend = AppDriver.backendWith { data ->
            data.remove("GET /pony/v1/diagnosis/report/get?lesson_id=32")
        }
        val screen = open()
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("网络错误，点击重试"))

        // A fresh full backend is started before the tap, so the second request made by the retry
        // finds the report.
        backend = LocalBackend.start()
        AppDriver.tap(screen, "网络错误，点击重试")
        assertTrue(AppDriver.texts(screen).contains("水平：A"))
    }
}
