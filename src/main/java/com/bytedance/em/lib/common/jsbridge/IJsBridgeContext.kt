/*
 * Gives bridge handlers the result LiveData, the WebView, its Context and a way to send a JSON
 * object back to JavaScript.
 */
package com.bytedance.em.lib.common.jsbridge

import android.content.Context
import android.webkit.WebView

import androidx.lifecycle.MutableLiveData

import com.bytedance.em.lib.common.jsbridge.model.HandlerCallbackModel

import org.json.JSONObject

interface IJsBridgeContext {
    fun getLiveData(): MutableLiveData<HandlerCallbackModel>

    fun getWebView(): WebView

    fun callbackJs(jsonObject: JSONObject)

    fun getContext(): Context
}
