/*
 * Drives the account method channel end to end against a local backend. Setup starts the backend,
 * accepts the privacy terms and opens a Flutter page whose engine registers the plugin. Each test
 * sends calls through that engine's Dart executor and waits for a result callback. The tests check
 * the answers, the account provider's login state and which /passport requests the backend
 * received. Teardown signs out and stops the backend, so no login or server state reaches the next
 * test.
 */
package com.bytedance.account

import com.bytedance.edu.pony.flutter.PonyFlutterActivityV2
import com.bytedance.edu.pony.main.AppDriver
import com.bytedance.pony.localserver.LocalBackend
import com.bytedance.pony.xspace.account.AccountProvider
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** BDAccountPlugin: the Dart side's account calls on plugins.bytedance.io/account_method, answered through the app's account code. */
@RunWith(RobolectricTestRunner::class)
class BDAccountPluginTest {
    private lateinit var backend: LocalBackend
    private lateinit var page: PonyFlutterActivityV2

    @Before
    fun start() {
        backend = LocalBackend.start()
        // The account SDK starts once the privacy terms are agreed; then a Flutter page, whose engine registers the plugin.
        AppDriver.tap(AppDriver.route("//tab"), "同意")
        page = AppDriver.route("//local-flutter?url=/course_detail&course_id=7") as PonyFlutterActivityV2
    }

    @After
    fun signOutAndStopBackend() {
        AppDriver.signOut()
        backend.stop()
    }

    /** Sends a call as the Dart side does; returns its answer: the success value, or "error <code> <message>". */
    private fun call(method: String, args: Map<String, Any?> = emptyMap()): Any? {
        // Completion is tracked by answered, not by answer, because a call may succeed with null.
        var answer: Any? = null
        var answered = false
        page.flutterEngine.dartExecutor.send("plugins.bytedance.io/account_method", MethodCall(method, args),
            object : MethodChannel.Result {
                override fun success(result: Any?) { answer = result; answered = true }
                override fun error(errorCode: String?, errorMessage: String?, errorDetails: Any?) { answer = "error $errorCode $errorMessage"; answered = true }
                override fun notImplemented() { answer = "notImplemented"; answered = true }
            })
        // Waits until one of the three callbacks has set answered. Errors and notImplemented count
        // as answers, so a failing call still returns.
        AppDriver.settleUntil { answered }
        return answer
    }

    @Test
    fun signsInWithTheBackendsSmsCode() {
        assertEquals(false, call("getLoginStatus"))

        // codeType and bind are sent here. The last test shows that leaving codeType out makes the
        // plugin throw.
        val sent = call("sendSMSCode", mapOf("phone" to "13800000000", "captcha" to "", "codeType" to 24, "bind" to false)) as Map<*, *>
        assertEquals(true, sent["success"])
        val login = call("loginWithPhoneAndSMSCode", mapOf("phone" to "13800000000", "SMSCode" to "1234", "captcha" to "")) as Map<*, *>

        assertEquals(true, login["success"])
        // Compared as text, so the numeric type of the userID in the answer does not matter.
        assertEquals("10001", login["userID"].toString())
        assertEquals(true, call("getLoginStatus"))
        assertTrue(AccountProvider.isLogin())
        // Only the send-code and login paths reach /passport, once each and in that order.
        assertEquals(listOf("/passport/mobile/send_code/v1/", "/passport/mobile/sms_login/"),
            backend.requests().map { it.requestUrl!!.encodedPath }.filter { it.startsWith("/passport") })
    }

    @Test
    fun aWrongCodeAndAnUnknownPhoneAnswerTheBackendsErrorAndKeepTheUserOut() {
        call("sendSMSCode", mapOf("phone" to "13800000000", "captcha" to "", "codeType" to 24, "bind" to false))
        // A rejected code and an unknown phone both come back in call's error form, carrying the
        // backend's code and message.
        assertEquals("error 1202 验证码错误", call("loginWithPhoneAndSMSCode", mapOf("phone" to "13800000000", "SMSCode" to "9999", "captcha" to "")))
        assertEquals("error 1001 手机号未注册", call("sendSMSCode", mapOf("phone" to "13900000000", "captcha" to "", "codeType" to 24, "bind" to false)))

        // After both failures, the plugin and the provider still report the user as signed out.
        assertEquals(false, call("getLoginStatus"))
        assertFalse(AccountProvider.isLogin())
    }

    @Test
    fun aCallThatThePluginFailsOnAnswersTheDartSideWithAnError() {
        // Without its codeType the plugin's sendSMSCode throws; the engine answers the call with an error.
        val answer = call("sendSMSCode", mapOf("phone" to "13800000000", "captcha" to "", "bind" to false))

        // The whole answer is the failure message. The "error error" prefix means the error code
        // itself was "error".
        assertTrue(answer.toString(), answer.toString().startsWith("error error"))
        // The throw comes before any request, so the backend saw no /passport call.
        assertFalse(backend.requests().any { it.requestUrl!!.encodedPath.startsWith("/passport") })
    }
}
