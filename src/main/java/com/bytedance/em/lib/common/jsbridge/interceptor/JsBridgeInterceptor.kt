/*
 * Recognizes bridge URLs by the parser's URL prefix and turns them into reflective calls on one
 * handler instance. intercept checks the prefix, callHandlerMethod splits the query into action,
 * callback and data values, the action picks a cached method, and injectArgs builds that method's
 * arguments from its parameter list. Matching URLs are consumed and return true; others return
 * false without calling chain.proceed.
 */
package com.bytedance.em.lib.common.jsbridge.interceptor

import android.app.Activity
import android.content.Context
import android.util.Log
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData

import com.bytedance.em.lib.common.jsbridge.IJsBridgeContext
import com.bytedance.em.lib.common.jsbridge.JsBridgeHandlerParser
import com.bytedance.em.lib.common.jsbridge.jsBridgeCallBack
import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel
import com.bytedance.em.lib.common.jsbridge.model.HandlerMethodModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException

import java.io.UnsupportedEncodingException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Type
import java.net.URLDecoder

import org.json.JSONException
import org.json.JSONObject

/**
 * jsBridge实现-
 * 拦截器
 */
class JsBridgeInterceptor(handlerClass: Class<*>, val handlerLiveData: MutableLiveData<HandlerCallbackModel>) : Interceptor {

    /**
     * Needs an accessible no-arg constructor; the one instance made here receives every bridge
     * call this interceptor dispatches.
     */
    private val handler: Any = handlerClass.newInstance() // 定义Handler
    private val jsBridgeParser: JsBridgeHandlerParser = JsBridgeHandlerParser(handlerClass) // 解析JsBridgeHandler类
    private val gson: Gson = GsonBuilder().create()

    @Throws(UnsupportedEncodingException::class, IllegalAccessException::class, InvocationTargetException::class)
    override fun intercept(chain: Interceptor.Chain): Boolean {
        val webContext = chain.webContext()
        val url = webContext.url
        return if (isJsBridgeUrl(url)) {
            callHandlerMethod(webContext.webView, url)
            true
        } else {
            false
        }
    }

    /**
     * 是否包含是jsonbridge的协议
     */
    private fun isJsBridgeUrl(url: String): Boolean {
        return url.startsWith(jsBridgeParser.urlPrefix)
    }

    /**
     * 执行Handler函数
     */
    @Throws(UnsupportedEncodingException::class, IllegalAccessException::class, InvocationTargetException::class)
    private fun callHandlerMethod(webView: WebView, jsUrl: String) {
        // The query is whatever follows the prefix, so prefix P plus
        // "action=share&cb=f1&data=%7B%7D" gives "action=share&cb=f1&data=%7B%7D"; a bare prefix
        // gives an empty string and nothing is called.
        val jsParams: String =
                if (jsUrl.startsWith(jsBridgeParser.urlPrefix) && jsUrl.length > jsBridgeParser.urlPrefix.length) {
                    jsUrl.substring(jsBridgeParser.urlPrefix.length, jsUrl.length)
                } else {
                    ""
                }
        if (jsParams.isNotEmpty()) {
            var actionValue = ""
            var callBackValue: String? = null
            var dataValue: String? = null
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            val split = jsParams.split("&")
            for (string in split) {
                // Only parts with exactly one "=" count: "data=a=b" splits into three pieces and
                // is dropped, as is an empty part.
                val filedPairs = string.split("=")
                if (filedPairs.size == 2) {
                    val realKey = filedPairs[0].trim()
                    val realValue = filedPairs[1].trim()
                    when {
                        jsBridgeParser.action == realKey -> {
                            actionValue = realValue
                        }
                        jsBridgeParser.data == realKey -> {
                            // Only data is URL-decoded; the action and callback values are used as
                            // they arrive.
                            dataValue = URLDecoder.decode(realValue, "UTF-8")
                        }
                        jsBridgeParser.callback == realKey -> {
                            callBackValue = realValue
                        }
                        else -> {
                        }
                    }
                }
            }
            // An unknown or missing action finds no cached method, and the URL is still consumed
            // without a call.
            jsBridgeParser.handlerMethodCache[actionValue]?.let {
                try {
                    // An argument count or type mismatch is printed and swallowed; other
                    // reflective failures propagate to the caller.
                    it.method?.invoke(handler, *injectArgs(webView, it, callBackValue, dataValue))
                } catch (e: IllegalArgumentException) {
                    e.printStackTrace()
                }
            }
        }
    }


    private fun injectArgs(
            webView: WebView,
            handlerMethod: HandlerMethodModel,
            callBackValue: String?,
            dataValue: String?
    ): Array<Any?> {
        var dataJson: JSONObject? = null
        if (!dataValue.isNullOrEmpty()) {
            try {
                dataJson = JSONObject(dataValue)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        val args = mutableListOf<Any?>()
        handlerMethod.params.forEach {
            // Checked before the Type branch, so the context parameter gets a bridge context
            // rather than Gson parsing.
            if (it == IJsBridgeContext::class.java) {
                // 关联上下文-
                args.add(object : IJsBridgeContext {
                    override fun getContext(): Context {
                        // When the WebView's own context is not an Activity, the root view's
                        // context is returned.
                        return if (webView.context !is Activity) webView.rootView.context else webView.context
                    }

                    override fun getWebView(): WebView {
                        return webView
                    }

                    override fun getLiveData(): MutableLiveData<HandlerCallbackModel> {
                        return handlerLiveData
                    }

                    override fun callbackJs(jsonObject: JSONObject) {
                        Log.d("robin", "prefix=${jsBridgeParser.invokeJsPrefix},callBackValue=${callBackValue}调用js=${jsonObject}")
                        // A missing callback id is passed as an empty string.
                        jsBridgeCallBack(webView, jsBridgeParser.invokeJsPrefix, callBackValue ?: "", jsonObject)
                    }
                })
            } else if (it is Type) {
                try {
                    // The whole decoded data string is parsed into this type; a null data string
                    // gives a null argument.
                    args.add(gson.fromJson<Any>(dataValue, it))
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            } else {
                // Any other entry is used, through toString, as a key into the data JSON; a
                // missing key or unparsable data gives null.
                args.add(dataJson?.opt(it.toString()))
            }
        }
        return args.toTypedArray()
    }


}
