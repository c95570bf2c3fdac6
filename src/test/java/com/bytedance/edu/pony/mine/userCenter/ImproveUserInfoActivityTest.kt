/*
 * Tests the user info improve page against a LocalBackend that is started fresh for each test.
 * After signing in, a test routes to the page, waits for the profile's nickname to appear, writes
 * into the nickname field and clicks submit. A valid nickname is sent as the "nickname" field of
 * the update request, the page finishes, and reopening it shows the new name. A nickname with a
 * space and punctuation only brings up a toast: no update request is sent and the page stays open.
 */
package com.bytedance.edu.pony.mine.userCenter

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** //my_user_info_improve: the signed-in user's info from the backend's v2/user_center/info, and a change sent to v2/user_center/update. */
@RunWith(RobolectricTestRunner::class)
class ImproveUserInfoActivityTest {
    /**
     * A new backend is started for every test, so the nickname changed in one test does not carry
     * over to another.
     */
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun signOutAndStopBackend() {
        AppDriver.signOut()
        backend.stop()
    }

    @Test
    fun showsTheUsersInfoAndSendsAChangedNickname() {
        AppDriver.signIn()
        val screen = AppDriver.route("//my_user_info_improve")
        assertEquals(ImproveUserInfoActivity::class.java, screen.javaClass)
        // The info arrives asynchronously, so the test waits for it before asserting.
        AppDriver.settleUntil { AppDriver.texts(screen).contains("小马同学") }
        assertTrue(AppDriver.texts(screen).toString(), AppDriver.texts(screen).containsAll(listOf("小马同学", "北京市 海淀区", "高一")))

        screen.findViewById<EditText>(R.id.edit_content_text).setText("小马快跑")
        screen.findViewById<View>(R.id.improve_page_submit_btn).performClick()
        AppDriver.settleUntil { screen.isFinishing }

        // single fails the test if the submit sent no update or more than one.
        val update = backend.requests().single { it.requestUrl?.encodedPath == "/pony/v2/user_center/update" }
        assertEquals("小马快跑", JSONObject(update.body.readUtf8()).getString("nickname"))
        assertTrue(screen.isFinishing)
        // Kept: the page opened again shows the new nickname.
        val again = AppDriver.route("//my_user_info_improve")
        AppDriver.settleUntil { AppDriver.texts(again).contains("小马快跑") }
        assertTrue(AppDriver.texts(again).toString(), AppDriver.texts(again).contains("小马快跑"))
    }

    /**
     * Collects the texts of TextViews, EditTexts and Buttons included, depth first; a null view,
     * such as a missing toast, falls to else and gives an empty list.
     */
    private fun texts(view: View?): List<String> = when (view) {
        is android.widget.TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun aNicknameWithPunctuationIsRefusedAndNotSent() {
        AppDriver.signIn()
        val screen = AppDriver.route("//my_user_info_improve")
        AppDriver.settleUntil { AppDriver.texts(screen).contains("小马同学") }

        screen.findViewById<EditText>(R.id.edit_content_text).setText("小马 同学!")
        screen.findViewById<View>(R.id.improve_page_submit_btn).performClick()
        // A plain settle is used because nothing should finish here; it only lets any pending work
        // run before the checks.
        AppDriver.settle()

        assertTrue(texts(ShadowToast.getLatestToast()?.view).toString(), texts(ShadowToast.getLatestToast()?.view).contains("格式不正确，请重新输入"))
        assertTrue(backend.requests().none { it.requestUrl?.encodedPath == "/pony/v2/user_center/update" })
        assertFalse(screen.isFinishing)
    }
}
