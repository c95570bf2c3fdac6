/*
 * Exposes native WebView page controls and a network relay to page script through bridge methods.
 * Navigation bar, title, back and close calls go to the optional callback, which the hosting
 * screen assigns and which is read at call time. user.login answers at once when already logged
 * in; otherwise it registers a one-shot account listener and then opens the login route.
 * user.request splits the given URL into a base host and a path, turns the JSON params into maps
 * and lists, and later reports the response or failure through the same bridge context.
 */
package com.bytedance.edu.pony.webview

import android.webkit.URLUtil
import com.bytedance.edu.pony.account.AccountProvider
import com.bytedance.edu.pony.account.IAccountListener
import com.bytedance.edu.pony.prefetch.IBridgeDataNetApi
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.PonyRequestContext
import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.Callback
import com.bytedance.retrofit2.SsResponse
import com.bytedance.retrofit2.client.Header
import com.bytedance.router.SmartRouter
import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.annotation.BridgeContext
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import com.bytedance.ttnet.http.RequestContext
import com.bytedance.ttnet.utils.RetrofitUtils
import com.ss.android.agilelogger.ALog
import java.net.URL
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CommonJsHandler {
    private val TAG = CommonJsHandler::class.java.simpleName
    /**
     * While null, the navigation methods do nothing, except getNavBarInfo, which answers with an
     * error result.
     */
    var callback: JsHandlerCallback? = null

    /**
     * Registers the four companion event names as public events each time an instance is
     * constructed.
     */
    init {
        BridgeManager.registerEvent(WEBVIEW_CLICK_SHARE, "public")
        BridgeManager.registerEvent(WEBVIEW_CLICK_BACK, "public")
        BridgeManager.registerEvent(WEBVIEW_ON_BACK, "public")
        BridgeManager.registerEvent(WEBVIEW_CHANGE_DATA, "public")
    }

    @BridgeMethod(value = "app.getNavBarInfo", sync = "ASYNC",
            privilege = "public")
    fun getNavBarInfo(@BridgeContext bridgeContext: IBridgeContext) {
        // When the redirect reports the call as handled, the body is skipped; each bridge method
        // and callback here starts with this check.
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext), this, changeQuickRedirect, false, 17499).isSupported) {
            return
        }
        callback?.let {
            // The callback's bar info becomes the success payload; with no callback the page gets
            // an error result with no data.
            bridgeContext.callback(BridgeResult.createSuccessResult(it.getBarInfo(), null))
        } ?: bridgeContext.callback(BridgeResult.createErrorResult(null, null))
    }

    @BridgeMethod(value = "app.setTitle", sync = "ASYNC",
            privilege = "public")
    fun setTitle(@BridgeContext bridgeContext: IBridgeContext,
                 @BridgeParam(value = "__all_params__") params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params), this, changeQuickRedirect, false, 17500).isSupported) {
            return
        }
        callback?.let {
            // getString throws JSONException on a missing title before setNavTitle runs; this
            // method sends no bridge result either way.
            val title = params.getString("title")
            it.setNavTitle(title)
        }
    }

    @BridgeMethod(value = "app.setNeedNavBarButton", sync = "ASYNC",
            privilege = "public")
    fun showHideNavBar(@BridgeContext bridgeContext: IBridgeContext,
                       @BridgeParam(value = "__all_params__") params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params), this, changeQuickRedirect, false, 17501).isSupported) {
            return
        }
        // The page sends needHidden, so it is inverted: needHidden true calls showHideNav(false).
        // A missing key throws from getBoolean.
        callback?.showHideNav(!params.getBoolean("needHidden"))
    }

    @BridgeMethod(value = "app.close", sync = "ASYNC",
            privilege = "public")
    fun closeActivity(@BridgeContext bridgeContext: IBridgeContext,
                      @BridgeParam(value = "__all_params__") params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params), this, changeQuickRedirect, false, 17498).isSupported) {
            return
        }
        // Always passes true as closeAll; the params are not read.
        callback?.closeWeb(true)
    }

    @BridgeMethod(value = "user.login", sync = "ASYNC",
            privilege = "public")
    fun invokeLogin(@BridgeContext bridgeContext: IBridgeContext,
                    @BridgeParam(value = "__all_params__") params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params), this, changeQuickRedirect, false, 17506).isSupported) {
            return
        }

        // Shared by the already-logged-in path and the listener, and success is the only key ever
        // written to it.
        val jsObj = JSONObject()
        // Already logged in: answer success at once without adding a listener or opening the login
        // page.
        if (AccountProvider.isLogin()) {
            jsObj.put("success", true)
            bridgeContext.callback(BridgeResult.createSuccessResult(jsObj, null))
            return
        }
        // Reports the login result to the page once, then unregisters itself
        val accountListener = object : IAccountListener {
            override fun onLogOutFailed(errorCode: Int, errorMsg: String) {
                if (PatchProxy.proxy(arrayOf<Any>(errorCode, errorMsg), this, changeQuickRedirect, false, 17495).isSupported) {
                    return
                }
                super.onLogOutFailed(errorCode, errorMsg)
            }

            override fun onLogOutSuccess() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17493).isSupported) {
                    return
                }
                super.onLogOutSuccess()
            }

            // Login failure only reaches the default handler; it neither answers the page nor
            // removes this listener.
            override fun onLoginFailed(errorCode: Int, errorMsg: String) {
                if (PatchProxy.proxy(arrayOf<Any>(errorCode, errorMsg), this, changeQuickRedirect, false, 17492).isSupported) {
                    return
                }
                super.onLoginFailed(errorCode, errorMsg)
            }

            override fun onLoginSuccess() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17496).isSupported) {
                    return
                }
                jsObj.put("success", true)
                bridgeContext.callback(BridgeResult.createSuccessResult(jsObj, null))
                // Removing itself after answering keeps a later login from calling the same
                // bridgeContext again.
                AccountProvider.removeAccountListener(this)
            }

            override fun onLoginCancel() {
                if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 17494).isSupported) {
                    return
                }
                super.onLoginCancel()
                jsObj.put("success", false)
                bridgeContext.callback(BridgeResult.createSuccessResult(jsObj, null))
                AccountProvider.removeAccountListener(this)
            }
        }
        // The listener is added before the route opens, so it is in place when the login screen
        // reports back.
        AccountProvider.addAccountListener(accountListener)
        SmartRouter.buildRoute(AppUtilsCenter.getApplication(), "//login").open()
    }

    @BridgeMethod(value = "user.request", sync = "ASYNC",
            privilege = "protected")
    fun fetch(@BridgeContext bridgeContext: IBridgeContext,
              @BridgeParam(value = "__all_params__") params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params), this, changeQuickRedirect, false, 17505).isSupported) {
            return
        }
        ALog.i("userrequest", params.toString())
        // Each field is read with opt and a safe cast: a missing or wrongly typed method or url
        // becomes null, and params or headers fall back to an empty object.
        val requestMethod = params.opt("method") as? String
        val url = params.opt("url") as? String
        val requestParams = params.opt("params") as? JSONObject
                ?: JSONObject()
        val headers = params.opt("headers") as? JSONObject
                ?: JSONObject()

        val requestHeaders = ArrayList<Header>()
        val jsObj = JSONObject()
        // isNetworkUrl is false for null and for URLs that are not http or https; the page then
        // gets http_status_code -1 inside a success result carrying the message.
        if (!URLUtil.isNetworkUrl(url)) {
            jsObj.put("http_status_code", -1)
            bridgeContext.callback(BridgeResult.createSuccessResult(jsObj, "url is error"))
            return
        }
        val urlObj = URL(url)
        val host = "${urlObj.protocol}://${urlObj.host}${getPort(urlObj)}/"
        val path = "${urlObj?.path}${if (urlObj?.query == null)
            ""
        else
            "?${urlObj?.query}"
        }"
        // The rebuilt base URL is checked again because it is what the service is created for.
        if (!URLUtil.isNetworkUrl(host)) {
            jsObj.put("http_status_code", -1)
            bridgeContext.callback(BridgeResult.createSuccessResult(jsObj, "base url is error"))
            return
        }

        // Each header value is read with optString, so non-string values are sent as their string
        // form.
        headers.keys().forEach { requestHeaders.add(Header(it, headers.optString(it))) }
        // requestParams is always a JSONObject, so handleJson returns a HashMap here, which the
        // GET branch relies on for its cast.
        val requestBody = handleJson(requestParams)

        val client = RetrofitUtils.createSsService(host,
                IBridgeDataNetApi::class.java)
        val requestContext: RequestContext = PonyRequestContext()
        // Matching ignores case; any other method, including a null one, yields no request.
        val request = when {
            requestMethod.equals("get", true) -> {
                client.fetchGet(path, requestHeaders, requestBody as HashMap<String, Any?>, requestContext)
            }
            requestMethod.equals("post", true) -> {
                client.fetchPost(path, requestHeaders, requestBody, requestContext)
            }
            else -> null
        }
        if (request == null) {
            jsObj.put("http_status_code", -1)
            bridgeContext.callback(BridgeResult.createSuccessResult(jsObj, "request type is error"))
            return
        }

        // Both handlers fill the same jsObj and always report through a success result, so the
        // page tells outcomes apart by http_status_code and the message.
        request.enqueue(object : Callback<String> {
            override fun onResponse(call: Call<String>?, response: SsResponse<String>?) {
                if (PatchProxy.proxy(arrayOf<Any?>(call, response), this, changeQuickRedirect, false, 17490).isSupported) {
                    return
                }
                // response is nullable, so code and logid may be null, and JSONObject.put with a
                // null value removes the key rather than storing it.
                jsObj.put("http_status_code", response?.code())
                val logId = response?.headers()?.firstOrNull { "X-Tt-Logid" == it.name }
                jsObj.put("logid", logId?.value)

                // A body that parses as a JSON object is sent as an object; any other body is
                // passed on as the raw string, and a null body becomes an empty object.
                val data: Any? = try {
                    JSONObject(response?.body() ?: "{}")
                } catch (e: JSONException) {
                    response?.body()
                }
                jsObj.put("data", data)
                ALog.i("userRequestDone", jsObj.toString())
                bridgeContext.callback(BridgeResult.createSuccessResult(jsObj, "success"))
            }

            override fun onFailure(call: Call<String>?, t: Throwable?) {
                if (PatchProxy.proxy(arrayOf<Any?>(call, t), this, changeQuickRedirect, false, 17491).isSupported) {
                    return
                }
                ALog.i("userRequestErr", t?.toString())
                // -1 marks the failure; when the throwable is an HttpResponseException its status
                // code is added under err.
                jsObj.put("http_status_code", -1)
                (t as? HttpResponseException)?.let {
                    jsObj.put("err", it.statusCode)
                }
                bridgeContext.callback(BridgeResult.createSuccessResult(jsObj, "network error"))
            }
        })
    }

    private fun getPort(urlObj: URL): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(urlObj), this, changeQuickRedirect, false, 17503)
        if (result.isSupported) {
            return result.result as String
        }
        // URL.getPort gives -1 when no port is written, so ":port" appears only for an explicit
        // port, for example ":8443".
        return if (urlObj.port > 0) ":${urlObj.port}" else ""
    }

    // Converts JSONObject/JSONArray trees into HashMap/ArrayList; other values are returned as-is
    private fun handleJson(json: Any): Any? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(json), this, changeQuickRedirect, false, 17497)
        if (result.isSupported) {
            return result.result
        }
        return when (json) {
            is JSONObject -> {
                val map = HashMap<String, Any?>()
                json.keys().asSequence().forEach {
                    // opt returns JSONObject.NULL for null entries, and the else branch keeps it
                    // unchanged.
                    map[it] = handleJson(json.opt(it))
                }
                map
            }
            is JSONArray -> {
                val list = ArrayList<Any?>()
                (0 until json.length()).forEach {
                    // Elements are converted recursively, so nested arrays of objects become lists
                    // of maps.
                    list.add(handleJson(json.get(it)))
                }
                list
            }
            else -> json
        }
    }

    @BridgeMethod(value = "app.setNavStyle", sync = "ASYNC",
            privilege = "public")
    fun setNavStyle(@BridgeContext bridgeContext: IBridgeContext,
                    @BridgeParam(value = "__all_params__") params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params), this, changeQuickRedirect, false, 17502).isSupported) {
            return
        }
        // A missing or non-numeric style throws JSONException before the callback runs.
        callback?.setNavStyle(params.getInt("style"))
    }

    @BridgeMethod(value = "app.enableBack", sync = "ASYNC",
            privilege = "public")
    fun enableBackPress(@BridgeContext bridgeContext: IBridgeContext,
                        @BridgeParam(value = "__all_params__") params: JSONObject) {
        if (PatchProxy.proxy(arrayOf<Any>(bridgeContext, params), this, changeQuickRedirect, false, 17504).isSupported) {
            return
        }
        // Only the string "1" enables back press; getString turns a number 1 into "1", while any
        // other value, including true, disables it.
        callback?.enableBackPress("1" == params.getString("enable"))
    }

    companion object {
        /**
         * Shared by every redirect check in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        /**
         * Event names registered in init as public bridge events.
         */
        const val WEBVIEW_CLICK_SHARE = "app.click_share"
        const val WEBVIEW_CLICK_BACK = "app.exitWebview"
        const val WEBVIEW_ON_BACK = "app.onBack"
        const val WEBVIEW_CHANGE_DATA = "app.getChangeData"
    }
}
