/*
 * Calls a named JavaScript function in a WebView with an action string and JSON text as two
 * single-quoted arguments.
 */
package com.bytedance.em.lib.common.jsbridge

import android.os.Build
import android.util.Log
import android.webkit.WebView

import org.json.JSONObject

/**
 * Accepts only a dotted identifier path such as window.bridge.onResult, so a name containing
 * parentheses, quotes or spaces is logged and dropped.
 */
private val CALLBACK_METHOD_REGEX = Regex("[A-Za-z_\$][\\w\$]*(\\.[A-Za-z_\$][\\w\$]*)*")

fun jsBridgeCallBack(
    webView: WebView, callBackMethod: String, callBackAction: String, paramJson: JSONObject? = null
) {
    if (!CALLBACK_METHOD_REGEX.matches(callBackMethod)) {
        Log.w("jsb_dev", "invalid callback method")
        return
    }
    val callBackJsStr = getCallBackJsStr(callBackMethod, callBackAction, paramJson)
    // evaluateJavascript needs API 19; older devices run the same javascript: URL through loadUrl.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        webView.evaluateJavascript(callBackJsStr, null)
    } else {
        webView.loadUrl(callBackJsStr)
    }
}

private fun getCallBackJsStr(
    callBackMethod: String, callBackAction: String, paramJson: JSONObject?
): String {
    // A null payload becomes the text null, passed as the quoted string 'null'.
    var paramJsonStr = paramJson?.toString() ?: "null"
    val callBackJs = ("javascript:" + callBackMethod + "('" + dealJsStr(callBackAction) + "', '"
            + dealJsStr(paramJsonStr) + "')")
    Log.d("jsb_dev", "call_js=$callBackJs")
    return callBackJs
}

/**
 * Escapes characters that would end or break a single-quoted JS string, e.g. it's becomes it\'s.
 */
private fun dealJsStr(paramJsonStr: String): String {
    val sb = StringBuilder(paramJsonStr.length + 16)
    for (c in paramJsonStr) {
        when (c) {
            '\\' -> sb.append("\\\\")
            '\'' -> sb.append("\\'")
            '"' -> sb.append("\\\"")
            '\n' -> sb.append("\\n")
            '\r' -> sb.append("\\r")
            '\u2028' -> sb.append("\\u2028")
            '\u2029' -> sb.append("\\u2029")
            else -> sb.append(c)
        }
    }
    return sb.toString()
}
