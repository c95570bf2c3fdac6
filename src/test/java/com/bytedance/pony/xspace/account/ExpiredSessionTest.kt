/*
 * Starts LocalBackend from a copy of its stub data in which the mine tab endpoint answers with
 * status_code -12. It then drives the app through AppDriver. The first test signs in through the
 * login screen, opens the mine tab, and expects LoginActivity with the sign-in cleared. The second
 * expects a signed-out user to stay on MainActivity after the same answer. Teardown signs out, so
 * a sign-in never carries into the next test.
 */
package com.bytedance.pony.xspace.account

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.login.LoginActivity
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.edu.pony.main.MainActivity
import com.bytedance.pony.localserver.LocalBackend
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** An ended session: a backend answer with the not-logged-in code sends a signed-in user to //login. */
@RunWith(RobolectricTestRunner::class)
class ExpiredSessionTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        // The backend's data, but the mine tab's answer says the session has ended (status_code -12).
        val data = JsonParser.parseString(File(System.getProperty(LocalBackend.DATA_SETTING, "stubs/localserver/backend.json")).readText()).asJsonObject
        // Adding under an existing key replaces that route's answer and leaves every other route
        // of the data as it was.
        data.add("GET /pony/v2/my_tab_v2", JsonObject().apply {
            add("status_info", JsonObject().apply { addProperty("status_code", -12); addProperty("status_msg", "未登录") })
        })
        // The edited data is written to a temporary file because LocalBackend.start is given a
        // file to serve.
        val file = File.createTempFile("backend-expired", ".json").apply { deleteOnExit(); writeText(data.toString()) }
        backend = LocalBackend.start(file)
    }

    @After
    fun stopBackend() {
        AppDriver.signOut()
        backend.stop()
    }

    private fun codeInput(view: View): EditText? = when {
        // The phone field is skipped, so the match is the verify-code input, which exists only
        // after a code is requested; until then the search returns null.
        view is EditText && view.id != R.id.input_phone -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { codeInput(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    @Test
    fun aNotLoggedInAnswerOpensLoginAndEndsTheSignIn() {
        val main = AppDriver.route("//tab")
        // The privacy terms are accepted on the main screen before any other step.
        AppDriver.tap(main, "同意")
        val login = AppDriver.route("//login")
        login.findViewById<EditText>(R.id.input_phone).setText("13800000000")
        // Clicks the protocol box only when it is unselected, since a click on a selected box
        // would toggle it off again.
        login.findViewById<View>(R.id.loginProtocolSelectIV).let { if (!it.isSelected) it.performClick() }
        login.findViewById<View>(R.id.get_verify_code).performClick()
        // Waits until the code input has appeared before typing into it.
        AppDriver.settleUntil { codeInput(login.window.decorView) != null }
        codeInput(login.window.decorView)!!.setText("1234")
        // Entering the code finishes the sign-in, and the login screen closes itself.
        AppDriver.settleUntil { login.isFinishing }
        assertTrue(AccountProvider.isLogin())

        AppDriver.tap(main, "我的")

        assertTrue(backend.requests().any { it.requestUrl?.encodedPath == "/pony/v2/my_tab_v2" })
        // follow must give the login screen opened from main, while the sign-in is now cleared.
        assertEquals(LoginActivity::class.java, AppDriver.follow(main)!!.javaClass)
        assertFalse(AccountProvider.isLogin())
    }

    @Test
    fun forAUserWhoIsNotSignedInTheSameAnswerOpensNothing() {
        val main = AppDriver.route("//tab")
        AppDriver.tap(main, "同意")

        AppDriver.tap(main, "我的")

        assertTrue(backend.requests().any { it.requestUrl?.encodedPath == "/pony/v2/my_tab_v2" })
        // Without a sign-in, the same -12 answer leaves the main screen in front.
        assertEquals(MainActivity::class.java, AppDriver.follow(main)!!.javaClass)
    }
}
