/*
 * Keeps login state and a cached user id and phone on top of the account SDK, and wraps its
 * code-sending, code-login and logout calls so callers get plain lambdas with display messages.
 * init must run first: it registers an SDK event listener and fills the cache if the SDK already
 * reports a login. Successful login and logout update the SDK login flag and the cache before
 * notifying every registered IAccountListener through notifyAccountListener. A failed code login
 * notifies them as well. The listener list is only touched inside synchronized methods, while the
 * cached user is volatile and read without the lock.
 */
package com.bytedance.pony.xspace.account

import android.content.Context

import com.bytedance.edu.pony.account.UserInfo
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.router.SmartRouter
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

import org.json.JSONObject

object AccountProvider {

    const val ERROR_CODE_LIMIT_LOGIN = 2501

    /**
     * Listeners are de-duplicated by equals. Iteration always goes over a copy, so a listener that
     * adds or removes listeners during a callback does not break the loop.
     */
    private val mAccountListeners: MutableList<IAccountListener> =
        mutableListOf()
    /**
     * Stays null until init finds a login or quickLogin succeeds, and is reset to null by a
     * successful logout. It is volatile so that a value written in an SDK callback is visible to
     * threads reading getUserId or getPhone.
     */
    @Volatile
    private var mUserInfo: UserInfo? = null
    /**
     * Both SDK handles are created when the object is first accessed, so the application must
     * already be available from AppUtilsCenter by then.
     */
    private val mIAccountAPI: IBDAccountAPI =
        BDAccountDelegate.createBDAccountApi(AppUtilsCenter.getApplication())
    private val mIBDAccount: IBDAccount =
        BDAccountDelegate.instance(AppUtilsCenter.getApplication())

    fun init(context: Context) {
        // On an event whose type is 2, this opens the "//login" route and clears the SDK login
        // flag; the cached mUserInfo is left as it is.
        mIBDAccount.addListener(BDAccountEventListener { event ->
            if (event != null && event.type == 2) {
                SmartRouter.buildRoute(AppUtilsCenter.getApplication(), "//login").open()
                setLogin(false)
            }
        })
        if (mIBDAccount.isLogin()) {
            mUserInfo = UserInfo(mIBDAccount.getUserId(), mIBDAccount.getUserMobile())
        }
    }

    fun getAccountInfo(): JSONObject {
        val json = JSONObject()
        try {
            val userInfo = mIBDAccount.getUserInfo()
            if (userInfo != null) {
                // Every public field of the SDK user object is copied by its field name, reading
                // values from the object captured above. Any exception is swallowed, so the result
                // may be partly filled, and it stays empty when there is no user.
                mIBDAccount.getUserInfo().javaClass.fields.forEach { field ->
                    field.let {
                        it.setAccessible(true)
                        val name = it.getName()
                        val v = it.get(userInfo)
                        json.put(name, v)
                    }
                }
            }
        } catch (e: Exception) {
        }
        return json
    }

    /**
     * Reads the local cache, not the SDK, so it returns null before init or after logout.
     */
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

    @Synchronized
    fun notifyAccountListener(consume: (IAccountListener) -> Unit) {
        for (item in mAccountListeners.toList()) {
            consume(item)
        }
    }

    /**
     *  未登录时，通知所有listener登录已取消
     */
    @Synchronized
    fun checkLoginCancel() {
        // When already logged in, nothing is sent; otherwise every listener in a snapshot gets
        // onLoginCancel.
        if (isLogin()) {
            return
        }
        for (item in mAccountListeners.toList()) {
            item.onLoginCancel()
        }
    }

    fun sendCodeForLogin(mobile: String?, callback: (Int?, String?) -> Unit) {
        mIAccountAPI.sendCodeForLogin(mobile, object : SendCodeCallback() {
            override fun onSuccess(response: MobileApiResponse<SendCodeQueryObj>?) {
                // On success the response's error field is passed through; it is null when the
                // response itself is null.
                callback(response?.error, "")
            }

            override fun onError(response: MobileApiResponse<SendCodeQueryObj>?, error: Int) {
                // Message precedence: -12 always gets the network text, even if the server sent
                // one; then any non-empty server errorMsg; then an empty string for 1104 or 1105;
                // otherwise a generic retry text. For example, 1105 with server text "x" yields
                // "x".
                val errCode = error
                var message: String?
                message = if (errCode == -12) {
                    // 网络异常
                    "网络异常，请检查网络设置"
                } else if (response != null && !response.errorMsg.isNullOrEmpty()) {
                    response.errorMsg
                } else if (errCode == 1105 || errCode == 1104) {
                    ""
                } else {
                    "获取验证码失败，请重试"
                }
                callback(errCode, message)
            }
        })
    }

    fun quickLogin(mobile: String?, code: String?, callBack: (Int?, String?) -> Unit) {
        mIAccountAPI.quickLogin(mobile, code, null, object : QuickLoginCallback() {
            override fun onSuccess(response: MobileApiResponse<QuickLoginQueryObj>?) {
                // The cached user is replaced before listeners are notified, so they see the new id.
                setLogin(true)
                // With a null response, the previous cache is kept, but listeners are still told
                // the login succeeded.
                response?.let {
                    mUserInfo = UserInfo(it.mobileObj.mUserInfo.userId, it.mobileObj.mMobile)
                }
                notifyAccountListener { it.onLoginSuccess() }
                callBack(response?.error, "")
            }

            override fun onError(response: MobileApiResponse<QuickLoginQueryObj>?, error: Int) {
                val errCode = error
                // Starts from the server message, or a text that embeds the code. Codes -12, -106,
                // 1202 and 1203 then override it; for example, 1202 always yields the wrong-code
                // text.
                var message = response?.errorMsg ?: "登录失败，错误码:$errCode"
                if (errCode == -12 || errCode == -106) {
                    message = "网络异常，请检查网络设置"
                } else if (errCode == 1202) {
                    message = "验证码输入错误"
                } else if (errCode == 1203) {
                    message = "错误次数过多或验证码过期，请稍后重试"
                }
                // The caller's callback runs before the listeners are notified.
                callBack(errCode, message)

                notifyAccountListener { it.onLoginFailed(errCode, message) }
            }
        })
    }

    fun isLogin(): Boolean {
        return mIBDAccount.isLogin()
    }

    fun isVisitorAccount(): Boolean {
        return mIBDAccount.isVisitorAccount()
    }

    /**
     * Only changes the SDK flag; mUserInfo is not touched here.
     */
    fun setLogin(isLogin: Boolean) {
        mIBDAccount.setLogin(isLogin)
    }

    fun userLogOut(callback: (Boolean?, String?) -> Unit) {
        mIAccountAPI.logout("user_logout", null, object : AbsApiCall<LogoutApiResponse>() {
            override fun onResponse(response: LogoutApiResponse?) {
                if (response?.success == true) {
                    // Order on success: SDK flag, cache, caller callback, tracker user id and
                    // session key reset, then listeners.
                    setLogin(false)
                    mUserInfo = null
                    callback(response.success, "成功登出");
                    // 清除userid 和 sessionkey
                    BDTracker.setUserId(0L)
                    BDTracker.setSessionKey("")
                    notifyAccountListener { it.onLogOutSuccess() }
                } else {
                    // A null errorMsg, including a null response, gives the network text; any
                    // other failure gives the generic retry text.
                    callback(false, if (response?.errorMsg == null) "网络异常，请检查网络设置" else "退出登录失败，请重试");
                }
            }
        })
    }
}
