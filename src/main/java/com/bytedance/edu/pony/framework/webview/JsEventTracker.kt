/*
 * Gives page JavaScript an onEvent method that parses the params string as a JSON object and
 * passes it, with the event type, to the tracker. Any Exception, including malformed JSON, is
 * logged and not thrown.
 */
package com.bytedance.edu.pony.framework.webview

import android.util.Log
import android.webkit.JavascriptInterface
import com.bytedance.edu.pony.tracker.statistics.BDTracker
import org.json.JSONObject

class JsEventTracker {
    val TAG = JsEventTracker::class.java.simpleName

    @JavascriptInterface
    fun onEvent(eventType: String, params: String) {
        try {
            Log.d(TAG, "eventType:$eventType params:$params")
            BDTracker.onEvent(eventType, JSONObject(params))
        } catch (throwable: Exception) {
            Log.e(TAG, throwable.toString())
        }
    }
}
