// Stand-in for the JS bridge SDK (com.bytedance.sdk.bridge): connects a WebView to the bridge.
// Pages call native through window.JS2NativeBridge.call(message), message being
// {"func": name, "params": {...}, "__callback_id": id}; answers and events go back through
// window.JSBridge._handleMessageFromApp({"__msg_type": "callback"|"event", ...}).
package com.bytedance.sdk.bridge.js

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import com.bytedance.sdk.bridge.BridgeManager
import com.bytedance.sdk.bridge.IBridgeAuthenticator
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.IBridgeContext
import org.json.JSONObject
import java.lang.ref.WeakReference

object JsBridgeManager {
    const val JS_INTERFACE_NAME = "JS2NativeBridge"

    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    var jsBridgeAuthenticator: IBridgeAuthenticator<String>? = null
        private set

    @JvmStatic
    fun setJsBridgeAuthenticator(authenticator: IBridgeAuthenticator<String>?) {
        jsBridgeAuthenticator = authenticator
    }

    /** Declares an event that pages may receive, like BridgeManager.registerEvent. */
    @JvmStatic
    fun registerJsEvent(event: String, privilege: String) {
        BridgeManager.registerEvent(event, privilege)
    }

    /** Lets the page of this WebView call bridge methods. */
    @SuppressLint("JavascriptInterface", "AddJavascriptInterface")
    @JvmStatic
    @JvmOverloads
    fun delegateJavaScriptInterface(webView: WebView, lifecycle: Lifecycle? = null) {
        BridgeManager.init()
        webView.settings.javaScriptEnabled = true
        val jsInterface = JsInterface(webView)
        webView.addJavascriptInterface(jsInterface, JS_INTERFACE_NAME)
        lifecycle?.addObserver(object : androidx.lifecycle.LifecycleEventObserver {
            override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    jsInterface.webViewRef.clear()
                    source.lifecycle.removeObserver(this)
                }
            }
        })
    }

    /** Runs one call message from a page, on the main thread. */
    @JvmStatic
    fun handleMessage(webView: WebView, message: String?) {
        val json = try {
            JSONObject(message ?: return)
        } catch (e: Exception) {
            return
        }
        val func = json.optString("func")
        val callbackId = json.optString("__callback_id", null)
        val params = json.optJSONObject("params") ?: JSONObject()
        val run = Runnable {
            val context = JsBridgeContext(webView, callbackId)
            if (func.isEmpty()) {
                context.callback(BridgeResult.createMethodNotFoundResult("empty func"))
                return@Runnable
            }
            val url = webView.url ?: ""
            BridgeManager.call(func, params, context) { info ->
                jsBridgeAuthenticator?.auth(url, info) ?: true
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
    }

    /** Sends one message to the page; callable from any thread. */
    @JvmStatic
    fun sendToPage(webView: WebView, message: JSONObject) {
        val script = "javascript:(function(){if(window.JSBridge&&window.JSBridge._handleMessageFromApp){" +
                "window.JSBridge._handleMessageFromApp($message);}})()"
        val run = Runnable {
            try {
                webView.evaluateJavascript(script, null)
            } catch (t: Throwable) {
            }
        }
        if (Looper.myLooper() == Looper.getMainLooper()) run.run() else mainHandler.post(run)
    }

    private class JsInterface(webView: WebView) {
        val webViewRef = WeakReference(webView)

        @JavascriptInterface
        fun call(message: String?) {
            val webView = webViewRef.get() ?: return
            handleMessage(webView, message)
        }
    }

    /** The context of a call from a page: answers go back under the call's callback id. */
    class JsBridgeContext(webView: WebView, private val callBackId: String?) : IBridgeContext {
        private val webViewRef = WeakReference(webView)

        override val webView: WebView?
            get() = webViewRef.get()

        override val activity: Activity?
            get() = findActivity(webViewRef.get()?.context)

        override fun callback(result: BridgeResult) {
            val view = webViewRef.get() ?: return
            val id = callBackId ?: return
            val message = JSONObject()
            message.put("__msg_type", "callback")
            message.put("__callback_id", id)
            message.put("__params", result.toJSON())
            sendToPage(view, message)
        }

        private fun findActivity(context: Context?): Activity? {
            var c = context
            while (c != null) {
                if (c is Activity) {
                    return c
                }
                c = (c as? ContextWrapper)?.baseContext
            }
            return null
        }
    }
}
