/*
 * Robolectric tests drive the login screen against a local backend, which is started before each
 * test and stopped after it, with the account signed out first. askForCode is the shared path: it
 * opens //login, agrees to the terms dialog, enters the phone, ticks the terms box, asks for a
 * code and waits for the code field. The tests then type a right or wrong code and check the login
 * state, whether the screen finishes and which passport requests were made. Two more tests check
 * that a need_login route resumes after sign-in and how the terms buttons' text scales at a larger
 * font.
 */
package com.bytedance.edu.pony.login

import android.app.Activity
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.bytedance.edu.pony.R
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.pony.module.service.ILoginService
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.router.SmartRouter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** //login: phone number and terms, the SMS code, then the sign-in against the backend's users. */
@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    private lateinit var backend: LocalBackend

    @Before
    fun startBackend() {
        backend = LocalBackend.start()
    }

    @After
    fun signOutAndStopBackend() {
        // The account SDK outlives a test: the signed-in user is signed out as the app does it.
        AppDriver.signOut()
        backend.stop()
    }

    /**
     * Walks the view tree depth-first and returns the first EditText that is not the phone field,
     * so the code field is found without its id; it gives null until that field exists.
     */
    private fun codeInput(view: View): EditText? = when {
        view is EditText && view.id != R.id.input_phone -> view
        view is ViewGroup -> (0 until view.childCount).asSequence().mapNotNull { codeInput(view.getChildAt(it)) }.firstOrNull()
        else -> null
    }

    private fun askForCode(phone: String): Activity {
        val screen = AppDriver.route("//login")
        // The account SDK starts once the privacy terms are agreed, as the login gate asks first.
        ServiceManager.getService(ILoginService::class.java).showUserProtectDialog(screen, {}, {})
        AppDriver.dialog()!!.findViewById<View>(R.id.positive_button).performClick()
        screen.findViewById<EditText>(R.id.input_phone).setText(phone)
        // The terms box, ticked if it isn't (its state outlives the screen).
        screen.findViewById<View>(R.id.loginProtocolSelectIV).apply { if (!isSelected) performClick() }
        screen.findViewById<View>(R.id.get_verify_code).performClick()
        // Asking for the code is asynchronous, so waiting for the code field makes sure send_code
        // has been answered before the caller types.
        AppDriver.settleUntil { codeInput(screen.window.decorView) != null }
        return screen
    }

    @Test
    fun theRightCodeSignsInAndClosesTheLogin() {
        val screen = askForCode("13800000000")
        codeInput(screen.window.decorView)!!.setText("1234")
        AppDriver.settleUntil { screen.isFinishing }

        assertTrue(AccountProvider.isLogin())
        // Only the passport paths are compared, in order, so other app traffic doesn't affect the
        // check: exactly one send_code request and then one sms_login request are expected.
        assertEquals(listOf("/passport/mobile/send_code/v1/", "/passport/mobile/sms_login/"),
            backend.requests().map { it.path }.filter { it!!.startsWith("/passport") })
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRouteThatWaitedForThePrivacyTermsOpensOnceSignedIn() {
        val screen = AppDriver.route("//setting")
        // With need_login the route is held until sign-in, and address_id marks it so the screen
        // opened later can be recognised.
        SmartRouter.buildRoute(screen, "//address_manager").withParam("need_login", 1).withParam("address_id", "waited").open()
        AppDriver.settle()
        // Agreeing to the terms releases the held route into the login screen, which follow
        // returns.
        AppDriver.dialog()!!.findViewById<View>(R.id.positive_button).performClick()
        val login = AppDriver.follow(screen)!!
        AppDriver.signIn(login)

        assertEquals("waited", AppDriver.follow(login)!!.intent.getStringExtra("address_id"))
    }

    @Test
    fun aWrongCodeKeepsTheUserOut() {
        val screen = askForCode("13800000000")
        codeInput(screen.window.decorView)!!.setText("9999")
        // The test waits for the login request itself, since a wrong code never finishes the
        // screen.
        AppDriver.settleUntil { backend.requests().any { it.path == "/passport/mobile/sms_login/" } }

        assertFalse(AccountProvider.isLogin())
        assertFalse(screen.isFinishing)
    }

    @Test
    @Config(fontScale = 1.5f)
    fun theTermsButtonsTakeTheThemesTextSizeOnceAtALargerFont() {
        val screen = AppDriver.route("//login")
        ServiceManager.getService(ILoginService::class.java).showUserProtectDialog(screen, {}, {})
        // At font scale 1.5 and density 1, 16sp comes to 24px; scaling it twice would give 36px
        // and fail the 0.5 tolerance.
        val agree = AppDriver.dialog()!!.findViewById<TextView>(R.id.positive_button)
        // The theme's 16sp, scaled by the font scale once.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16f, agree.resources.displayMetrics), agree.textSize, 0.5f)
    }
}
