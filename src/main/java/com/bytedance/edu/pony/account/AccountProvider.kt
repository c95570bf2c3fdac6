/*
 * Wraps the account SDK as a process-wide singleton. The init block builds the API client and the
 * account instance from the application context, and init(context) must then run to register the
 * SDK event listener and fill the cached UserInfo from an existing session. Login-code sending,
 * quick login and logout go through the API client asynchronously. Their callbacks update the SDK
 * login flag and the volatile mUserInfo cache, then report to the caller's lambda and to the
 * registered IAccountListener objects, whose list is guarded by this object's monitor.
 */
package com.bytedance.edu.pony.account

import android.content.Context

import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.account.api.BDAccountEvent
import com.bytedance.sdk.account.api.BDAccountEventListener
import com.bytedance.sdk.account.api.IBDAccount
import com.bytedance.sdk.account.api.IBDAccountAPI
import com.bytedance.sdk.account.api.call.AbsApiCall
import com.bytedance.sdk.account.api.call.LogoutApiResponse
import com.bytedance.sdk.account.api.call.MobileApiResponse
import com.bytedance.sdk.account.impl.BDAccountDelegate
import com.bytedance.sdk.account.mobile.query.QuickLoginQueryObj
import com.bytedance.sdk.account.mobile.query.SendCodeQueryObj
import com.bytedance.sdk.account.mobile.thread.call.QuickLoginCallback
import com.bytedance.sdk.account.mobile.thread.call.SendCodeCallback
import com.bytedance.pony.xspace.account.IAccountListener

import java.util.ArrayList

import org.json.JSONObject

object AccountProvider {

    /**
     * Cached id and phone read by getUserId and getPhone. It is null before a session is found or
     * after logout, and it is volatile because SDK callbacks write it.
     */
    @Volatile
    private var mUserInfo: UserInfo? = null

    const val ERROR_CODE_LIMIT_LOGIN = 2501 // 限制登录

    private lateinit var mIAccountAPI: IBDAccountAPI

    private lateinit var mIBDAccount: IBDAccount

    /**
     * Accessed through the synchronized methods below; duplicates are rejected on add.
     */
    private val mAccountListeners = ArrayList<IAccountListener>()

    /**
     * Runs on first access to AccountProvider, so AppUtilsCenter must already hold the application
     * by then.
     */
    init {
        val context = AppUtilsCenter.getApplication()
        mIAccountAPI = BDAccountDelegate.createBDAccountApi(context)
        mIBDAccount = BDAccountDelegate.instance(context)
    }

    fun init(context: Context) {
        mIBDAccount.addListener(object : BDAccountEventListener {

            override fun onReceiveAccountEvent(event: BDAccountEvent?) {
                if (event != null && event.type == 2) { // 事件类型 2：跳转登录页并置为未登录
                    SmartRouter.buildRoute(AppUtilsCenter.getApplication(), "//login").open()
                    setLogin(false)
                }
            }

        })
        // This only fills the cache; if the SDK reports logged out, mUserInfo keeps whatever value
        // it already had.
        if (mIBDAccount.isLogin) {
            mUserInfo = UserInfo(mIBDAccount.userId, mIBDAccount.userMobile)
        }
    }

    /**
     * Copies each public field of the SDK user info object into JSON by reflection, keyed by field
     * name. With no user info the object comes back empty, and an exception stops the copy but
     * keeps the fields already put.
     */
    fun getAccountInfo(): JSONObject {
        var jsonObject: JSONObject = JSONObject()
        try {
            val userInfo = mIBDAccount.userInfo
            userInfo?.let {
                // The field list comes from a second read of userInfo, while the values are read
                // from the earlier snapshot it.
                val fields = mIBDAccount.userInfo.javaClass.fields
                fields.forEach { field ->
                    field.isAccessible = true
                    jsonObject.put(field.name, field.get(it))
                }
            }
        } catch (e: Exception) {
        }
        return jsonObject
    }

    fun getUserId(): Long? {
        return mUserInfo?.userId
    }

    fun getPhone(): String? {
        return mUserInfo?.mobilePhone
    }

    @Synchronized
    fun addAccountListener(accountListener: IAccountListener) {
        if (!mAccountListeners.contains(accountListener)) {
            mAccountListeners.add(accountListener)
        }
    }

    @Synchronized
    fun removeAccountListener(accountListener: IAccountListener) {
        if (mAccountListeners.contains(accountListener)) {
            mAccountListeners.remove(accountListener)
        }
    }

    /**
     * Tells listeners that the login flow ended without success; it does nothing if the SDK
     * already reports a logged-in state.
     */
    @Synchronized
    fun checkLoginCancel() {
        if (isLogin()) return
        mAccountListeners.forEach { it.onLoginCancel() }
    }

    /**
     * Shares the lock with add and remove, so a list change waits until the fan-out finishes.
     */
    @Synchronized
    private fun notifyAccountListener(consume: (IAccountListener) -> Unit) {
        mAccountListeners.forEach { consume(it) }
    }

    fun sendCodeForLogin(mobile: String?, callback: (error: Int?, errorMsg: String?) -> Unit) {
        mIAccountAPI.sendCodeForLogin(mobile, object : SendCodeCallback() {
            // On success the message is always empty and the error code is passed through
            // unchanged.
            override fun onSuccess(response: MobileApiResponse<SendCodeQueryObj?>?) {
                callback(response?.error, "")
            }

            override fun onError(response: MobileApiResponse<SendCodeQueryObj?>?, error: Int) {

                var toast = ""
                // Branch order matters. -12 always gets the network text, and next any non-empty
                // server message wins, so 1105 or 1104 give an empty toast only when no server
                // message came. For example, error 500 with a null response gives the generic
                // retry text.
                when {
                    error == -12 -> {
                        toast = "网络异常，请检查网络设置"
                    }
                    response != null && !response.errorMsg.isNullOrEmpty() -> toast = response.errorMsg
                    error == 1105 || error == 1104 -> {
                        // 不需要提示
                    }
                    else -> toast = "获取验证码失败，请重试"
                }

                callback(error, toast)
            }
        })

    }

    fun quickLogin(
        mobile: String?,
        code: String?,
        callBack: (error: Int?, errorMsg: String) -> Unit
    ) {
        mIAccountAPI.quickLogin(mobile, code, null, object : QuickLoginCallback() {
            override fun onSuccess(response: MobileApiResponse<QuickLoginQueryObj>?) {
                // mUserInfo is replaced before listeners run, so getUserId() inside onLoginSuccess
                // returns the new value.
                setLogin(true)
                // A null response leaves mUserInfo at its previous value even though the login
                // flag is set.
                response?.let {
                    mUserInfo =
                        UserInfo(it.mobileObj.mUserInfo.userId, it.mobileObj.mMobile)
                }
                notifyAccountListener {
                    it.onLoginSuccess()
                }
                callBack.invoke(response?.error, "")
            }

            override fun onError(response: MobileApiResponse<QuickLoginQueryObj?>?, error: Int) {
                // Defaults to the server message, or to a text with the code appended (error 9
                // gives "登录失败，错误码:9"). The codes listed below override both.
                var errorMsg: String = response?.errorMsg ?: "登录失败，错误码:$error"
                when (error) {
                    -12, -106 -> {
                        errorMsg = "网络异常，请检查网络设置"
                    }
                    1202 -> {
                        errorMsg = "验证码输入错误"
                    }
                    1203 -> {
                        errorMsg = "错误次数过多或验证码过期，请稍后重试"
                    }
                }
                // Unlike onSuccess, the caller is told before the listeners.
                callBack.invoke(error, errorMsg)
                notifyAccountListener {
                    it.onLoginFailed(error, errorMsg)
                }
            }
        })
    }

    fun isLogin(): Boolean {
        return mIBDAccount.isLogin
    }

    fun isVisitorAccount(): Boolean {
        return mIBDAccount.isVisitorAccount
    }

    fun setLogin(isLogin: Boolean) {
        mIBDAccount.setLogin(isLogin)
    }

    fun userLogOut(callback: (success: Boolean, tips: String) -> Unit) {
        mIAccountAPI.logout("user_logout", null, object : AbsApiCall<LogoutApiResponse>() {
            override fun onResponse(response: LogoutApiResponse?) {
                // On success this clears the login flag, the cached user and the tracker identity,
                // and the caller callback runs before listeners get onLogOutSuccess.
                if (response?.success == true) {
                    setLogin(false)
                    mUserInfo = null
                    callback.invoke(response.success, "成功登出")
                    BDTracker.setUserId(0L)
                    BDTracker.setSessionKey("")
                    notifyAccountListener {
                        it.onLogOutSuccess()
                    }
                } else {
                    // A null errorMsg, including a null response, yields the network text; a
                    // server message yields the generic retry text and is not itself shown.
                    val errorMsg = if (response?.errorMsg == null) "网络异常，请检查网络设置" else "退出登录失败，请重试"
                    callback.invoke(false, errorMsg)
                }
            }
        })
    }

}
