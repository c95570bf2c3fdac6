/*
 * Exposes native web-page operations to JavaScript as async bridge methods: navigation-bar
 * changes, back handling, closing, login and proxied HTTP requests. UI actions are forwarded to
 * the optional callback, so they do nothing until a host sets it; only getNavBarInfo answers with
 * an error in that case. Construction registers the companion's event names with public privilege,
 * so an instance must exist before pages use those events. The fetch path splits the page's URL
 * into a base URL and a relative path, converts JSON params to nested maps with handleJson, and
 * reports its own failures as success results carrying http_status_code -1.
 */
package com.bytedance.pony.xspace.web.jsbridge

import android.webkit.URLUtil

import com.bytedance.applog.AppLog
import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.pony.xspace.account.AccountProvider
import com.bytedance.pony.xspace.account.IAccountListener
import com.bytedance.pony.xspace.network.IBridgeDataNetApi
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
import com.bytedance.ttnet.utils.RetrofitUtils
import com.bytedance.frameworks.baselib.network.http.exception.HttpResponseException
import com.ss.android.agilelogger.ALog

import java.net.URL
import java.util.ArrayList
import java.util.HashMap

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class CommonJsHandler {

    /**
     * Set by the hosting page; the UI-facing bridge methods read it with a null check and skip
     * their action when it is absent.
     */
    var callback: JsHandlerCallback? = null

    private val TAG = CommonJsHandler::class.java.simpleName

    /**
     * Runs once per instance, marking each companion event name as public so pages may subscribe
     * to it.
     */
    init {
        BridgeManager.registerEvent(WEBVIEW_CLICK_SHARE, "public")
        BridgeManager.registerEvent(WEBVIEW_CLICK_BACK, "public")
        BridgeManager.registerEvent(WEBVIEW_ON_BACK, "public")
        BridgeManager.registerEvent(WEBVIEW_CHANGE_DATA, "public")
        BridgeManager.registerEvent(WEBVIEW_NAV_BAR_BUTTON, "public")
    }


    @BridgeMethod(value = "app.getNavBarInfo", privilege = "public", sync = "ASYNC")
    fun getNavBarInfo(@BridgeContext bridgeContext: IBridgeContext) {
        // Copying the field into a local lets the null check and the call use the same value even
        // if callback is reassigned in between.
        val handlerCallback = callback
        if(handlerCallback == null){
            // No host is attached, so the page gets an error result with neither data nor message.
            bridgeContext.callback(BridgeResult.createErrorResult(null, null))
        }else{
            bridgeContext.callback(BridgeResult.createSuccessResult(handlerCallback.getBarInfo(), null))
        }
    }

    @BridgeMethod(value = "app.enableBack", privilege = "public", sync = "ASYNC")
    fun enableBackPress(@BridgeContext bridgeContext: IBridgeContext,
                        @BridgeParam("__all_params__") params: JSONObject) {
        // Only the string "1" enables back handling; any other value disables it, and a missing
        // enable key makes getString throw JSONException.
        callback?.enableBackPress(params.getString("enable")=="1")
    }


    @BridgeMethod(value = "app.setTitle", privilege = "public", sync = "ASYNC")
    fun setTitle(@BridgeContext bridgeContext: IBridgeContext,
                 @BridgeParam("__all_params__") params: JSONObject) {
        callback?.setNavTitle(params.getString("title"))
    }

    @BridgeMethod(value = "app.setNeedNavBarButton", privilege = "public", sync = "ASYNC")
    fun showHideNavBar(@BridgeContext bridgeContext: IBridgeContext,
                 @BridgeParam("__all_params__") params: JSONObject) {
        // needHidden is inverted before the call: needHidden true passes false to showHideNav.
        callback?.showHideNav(!params.getBoolean("needHidden"))
    }

    @BridgeMethod(value = "app.setNeedNavBarButton", privilege = "public", sync = "ASYNC")
    fun setNeedNavBarButton(@BridgeContext bridgeContext: IBridgeContext,
                 @BridgeParam("__all_params__") params: JSONObject) {
        callback?.hideShareButton(params.getBoolean("needShareButton"))
    }


    @BridgeMethod(value = "app.close", privilege = "public", sync = "ASYNC")
    fun closeActivity(@BridgeContext bridgeContext: IBridgeContext,
                      @BridgeParam("__all_params__") params: JSONObject
    ) {
        // The close event is logged even when no callback is set, since only the closeWeb call
        // depends on it.
        callback?.closeWeb(true)
        AppLog.onEventV3("js__app.close")
    }

    @BridgeMethod(value = "user.login", privilege = "public", sync = "ASYNC")
    fun invokeLogin(@BridgeContext bridgeContext: IBridgeContext,
                      @BridgeParam("__all_params__") params: JSONObject
    ) {
        val result = JSONObject()
        // Already logged in: answers at once with success true; otherwise opens the login route
        // and replies later through a listener.
        if(AccountProvider.isLogin()) {
            result.put("success", true)
            bridgeContext.callback(BridgeResult.createSuccessResult(result, null))
        }else{
            // 未登录则显示登录界面，登录完成后返回
            val accountListener = object : IAccountListener{
                override fun onLoginSuccess() {
                    result.put("success", true)
                    bridgeContext.callback(BridgeResult.createSuccessResult(result, null))
                    // 回调一次，注册一次，注意移除
                    AccountProvider.removeAccountListener(this)
                }

                override fun onLoginCancel() {
                    super.onLoginCancel()
                    // Cancellation is still sent as a success result; the page tells the outcomes
                    // apart by the success flag.
                    result.put("success", false)
                    bridgeContext.callback(BridgeResult.createSuccessResult(result, null))
                    // 回调一次，注册一次，注意移除
                    AccountProvider.removeAccountListener(this)
                }

            }
            // The listener is added before the route opens, so a login that finishes quickly is
            // still delivered to it.
            AccountProvider.addAccountListener(accountListener)
            SmartRouter.buildRoute(AppUtilsCenter.application, "//login").open()
        }

    }

    @BridgeMethod(value = "user.request", privilege = "public", sync = "ASYNC")
    fun fetch(@BridgeContext bridgeContext: IBridgeContext,
              @BridgeParam("__all_params__") params: JSONObject) {

        ALog.i("userrequest", params.toString())
        val method = params.opt("method") as? String
        val url = params.opt("url") as? String
        val requestParams = (params.opt("params") as? JSONObject) ?: JSONObject()
        val headers = (params.opt("headers") as? JSONObject) ?: JSONObject()
        val jsResponse = JSONObject()
        // Rejects anything that is not an http or https URL, including a null or missing url, with
        // status -1 and no request sent.
        if(!URLUtil.isNetworkUrl(url)) {
            jsResponse.put("http_status_code",-1)
            bridgeContext.callback(BridgeResult.createSuccessResult(jsResponse, "url is error"))
            return
        }
        val u = URL(url)
        val baseUrl: String = u.protocol + "://" + u.host + getPort(u) + "/"
        // The fragment is dropped, and a URL with no path and no query gives an empty s.
        val s = u.path + if (u.query == null) "" else "?" + u.query

        if(!URLUtil.isNetworkUrl(baseUrl)) {
            jsResponse.put("http_status_code",-1)
            bridgeContext.callback(BridgeResult.createSuccessResult(jsResponse, "base url is error"))
            return
        }

        val headerList = ArrayList<Header>()
        // optString turns non-string header values into their JSON text, so a numeric 5 is sent as
        // "5".
        headers.keys().forEach {
            headerList.add(Header(it, headers.optString(it)))
        }
        // The cast holds because handleJson always returns a HashMap for a JSONObject input;
        // nested objects and arrays become maps and lists.
        val paramsMap = handleJson(requestParams) as HashMap<String,Any>
        // A new service is built for each call because the base URL comes from the page.
        val iApi = RetrofitUtils.createSsService(baseUrl, IBridgeDataNetApi::class.java)

        // Method matching ignores case; anything but GET or POST, including a missing method,
        // leaves typedCall null.
        val typedCall: Call<String>? = when {
            "get".equals(method, true) -> {
                iApi.fetchGet(s, headerList, paramsMap, PonyRequestContext())
            }
            "post".equals(method, true) -> {
                iApi.fetchPost(s, headerList, paramsMap, PonyRequestContext())
            }
            else -> null
        }

        if(typedCall == null) {
            jsResponse.put("http_status_code",-1)
            bridgeContext.callback(BridgeResult.createSuccessResult(jsResponse, "request type is error"))
            return
        } else {
            typedCall.enqueue(object: Callback<String>{
                override fun onResponse(call: Call<String>?, response: SsResponse<String>?) {

                    // With a null response the status value is null, and JSONObject.put with null
                    // removes the key, so http_status_code is then absent.
                    jsResponse.put("http_status_code",response?.code())
                    // The log id comes from the first header named exactly X-Tt-Logid; the name
                    // comparison is case-sensitive.
                    val logData = response?.headers()?.firstOrNull {
                        "X-Tt-Logid" == it.name
                    }
                    jsResponse.put("logid",logData?.value)
                    val data = response?.body()?:"{}"
                    // A missing body becomes an empty object; a body that parses as a JSON object
                    // is embedded as one, while an array or plain text is passed back as the raw
                    // string.
                    jsResponse.put("data", try { JSONObject(data) } catch (e: JSONException) { data })
                    ALog.i("userRequestDone", jsResponse.toString())
                    bridgeContext.callback(BridgeResult.createSuccessResult(jsResponse, "success"))
                }

                // Every failure sets status -1; only an HttpResponseException adds its HTTP status
                // code under err.
                override fun onFailure(call: Call<String>?, t: Throwable?) {
                    ALog.i("userRequestErr", t?.toString())
                    jsResponse.put("http_status_code",-1)
                    if(t is HttpResponseException){
                        jsResponse.put("err",t.statusCode)
                    }
                    bridgeContext.callback(BridgeResult.createSuccessResult(jsResponse, "network error"))
                }
            })
        }
    }
    private fun getPort(url: URL): String {
        // URL.port is -1 when the URL has no explicit port, so only a positive port yields
        // ":port".
        return if (url.port > 0) ":" + url.port else ""
    }

    /**
     * Recursively converts JSON containers: {"a":[1,{"b":2}]} becomes a map from a to a list
     * holding 1 and a map from b to 2; strings, numbers, booleans and JSONObject.NULL come back
     * unchanged.
     */
    private fun handleJson(json: Any?): Any? {
        return when (json) {
            is JSONObject -> {
                val map = HashMap<String,Any?>()
                json.keys().forEach {
                    map[it] = handleJson(json.opt(it))
                }
                map
            }
            is JSONArray -> {
                val list = ArrayList<Any?>()
                for (i in 0 until json.length()) {
                    list.add(handleJson(json.get(i)))
                }
                list
            }
            else -> {
                json
            }
        }
    }

    @BridgeMethod(value = "app.setNavStyle", privilege = "public", sync = "ASYNC")
    fun setNavStyle(@BridgeContext bridgeContext: IBridgeContext,
                    @BridgeParam("__all_params__") params: JSONObject
    ) {
        // getInt throws JSONException when style is missing or cannot be read as a number.
        callback?.setNavStyle(params.getInt("style"))
    }

    @BridgeMethod(value = "app.enableBounces",privilege = "public", sync = "ASYNC")
    fun enableBounces(@BridgeContext bridgeContext: IBridgeContext,
                      @BridgeParam("__all_params__") params: JSONObject,
    ) {
    }


    companion object {
        const val WEBVIEW_CLICK_SHARE = "app.click_share"
        const val WEBVIEW_CLICK_BACK = "app.exitWebview"
        const val WEBVIEW_ON_BACK = "app.onBack"
        const val WEBVIEW_CHANGE_DATA = "app.getChangeData"
        const val WEBVIEW_NAV_BAR_BUTTON = "app.setNeedNavBarButton"
    }
}
