/*
 * Runs the //tab screen against a local backend made for each test. After "同意" is tapped, the
 * store tab loads its grade tabs; picking a grade and then a subject requests that subject's
 * courses. The first test follows that path to a course, whose detail opens as a Flutter page
 * carrying the course's sku_id. The second test starts from a backend without the tab config, sees
 * the network error, and retries against a full backend.
 */
package com.bytedance.edu.pony.elective

import com.bytedance.edu.pony.flutter.PonyFlutterActivityV2
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The course store tab (ElectiveCourseFragment): the grade picked in the grade picker, its subject tabs and their courses. */
@RunWith(RobolectricTestRunner::class)
class ElectiveCourseFragmentTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun stopBackend() = backend.stop()

    @Test
    fun theChosenGradesSubjectTabListsItsCoursesAndACourseOpensItsDetailPage() {
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "同意")
        // The grade is picked before any subject, because the subject tabs shown depend on the
        // grade.
        AppDriver.tap(screen, "初二")

        // The second grade's tabs replace the first's: 物理 instead of 数学.
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("初二", "精选", "物理")))
        AppDriver.tap(screen, "物理")
        // The tapped grade 初二 arrives as grade=8 and the subject 物理 as subject=4. The path must
        // match in full, query order included.
        assertTrue(backend.requests().map { it.path }.toString(),
            backend.requests().any { it.path == "/pony/v1/trade/goods/tab/subject?grade=8&subject=4" })
        // The second grade's own course, not the first's.
        assertTrue(AppDriver.texts(screen).contains("初二物理春季系统课"))
        // The first grade's course must be gone, not only the second grade's course added.
        assertFalse(AppDriver.texts(screen).contains("初一数学春季系统课"))
        // Its opening date, from the backend's open_time (seconds).
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("2025-12-21开课"))

        AppDriver.tap(screen, "初二物理春季系统课")
        val detail = AppDriver.follow(screen)!!
        assertEquals(PonyFlutterActivityV2::class.java, detail.javaClass)
        assertTrue(AppDriver.texts(detail).contains("Flutter page: /course_detail"))
        // The params extra is read back as a Map. sku-104 is the sku the backend gives for the
        // course tapped.
        assertEquals("sku-104", (detail.intent.getSerializableExtra("params") as Map<*, *>)["sku_id"])
    }

    @Test
    fun aFailedTabConfigShowsTheNetworkErrorAndRetryLoadsTheGrades() {
        backend = AppDriver.backendWith { data ->
            data.remove("GET /pony/v1/trade/goods/tab/config")
        }
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "同意")
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("网络错误"))

        // The failing backend is replaced by a full one before "重试" is tapped, so the second
        // request for the tab config succeeds.
        backend = LocalBackend.start()
        AppDriver.tap(screen, "重试")
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("初一", "初二")))
    }
}
