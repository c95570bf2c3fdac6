package com.bytedance.edu.pony.study

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.login.LoginActivity
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.study.plan.StudyPlanListActivity
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.router.SmartRouter
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** //study_plan_list and the learn tab ("学习" on the main screen), on the backend's data. */
@RunWith(RobolectricTestRunner::class)
class StudyTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
        signOut()
    }

    @After
    fun stopBackend() = backend.stop()

    /** A sign-in left by an earlier test in this JVM (the account SDK's state outlives a test) is ended through the app's own logout. */
    private fun signOut() {
        if (AccountProvider.isLogin()) {
            AccountProvider.userLogOut { _, _ -> }
            AppDriver.settle()
        }
    }

    /** Signs the backend's user in as a user would: the consent, then //login's phone, terms and code. */
    private fun signIn() {
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        val login = AppDriver.route("//login")
        login.findViewById<EditText>(R.id.input_phone).setText("13800000000")
        login.findViewById<View>(R.id.loginProtocolSelectIV).let { if (!it.isSelected) it.performClick() }
        login.findViewById<View>(R.id.get_verify_code).performClick()
        repeat(10) { if (codeInput(login.window.decorView) == null) AppDriver.settle() }
        (codeInput(login.window.decorView) ?: throw AssertionError("no code input: " + AppDriver.texts(login))).setText("1234")
        AppDriver.settle()
    }

    private fun codeInput(view: View): EditText? = when {
        view is EditText && view.id != R.id.input_phone -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { codeInput(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun planListShowsTheGradesPlansFromTheBackend() {
        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//study_plan_list").withParam("grade", 7).open()
        val screen = AppDriver.follow(null)!!

        assertEquals(StudyPlanListActivity::class.java, screen.javaClass)
        assertTrue(backend.requests().any { it.path == "/pony/v2/student/study_plan/list?grade=7" })
        assertTrue(AppDriver.texts(screen).containsAll(listOf("春季规划", "初一数学春季规划")))
    }

    @Test
    fun theLearnTabShowsTheSignedInUsersCoursesFromTheBackend() {
        signIn()
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "学习")

        assertTrue(backend.requests().any { it.path!!.startsWith("/pony/v2/study_tab") })
        val texts = AppDriver.texts(screen)
        assertTrue(texts.toString(), texts.containsAll(listOf("我的课程", "数学 初一数学春季系统课")))
    }

    @Test
    fun theLearnTabAsksALoggedOutUserToLogIn() {
        val screen = AppDriver.route("//tab")
        AppDriver.tap(screen, "同意")
        AppDriver.tap(screen, "学习")

        assertEquals(LoginActivity::class.java, AppDriver.follow(screen)!!.javaClass)
        assertTrue(backend.requests().none { it.path!!.startsWith("/pony/v2/study_tab") })
    }

    @Test
    fun aFailingPlanListShowsTheNetworkErrorAndRetryAsksAgain() {
        val data = JsonParser.parseString(File("stubs/localserver/backend.json").readText()).asJsonObject
        data.remove("GET /pony/v2/student/study_plan/list")
        backend = LocalBackend.start(File.createTempFile("backend", ".json").apply { deleteOnExit(); writeText(data.toString()) })

        SmartRouter.buildRoute(RuntimeEnvironment.getApplication(), "//study_plan_list").withParam("grade", 7).open()
        val screen = AppDriver.follow(null)!!
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).contains("Network error"))

        AppDriver.tap(screen, "Retry")
        assertEquals(2, backend.requests().count { it.path == "/pony/v2/student/study_plan/list?grade=7" })
    }
}
