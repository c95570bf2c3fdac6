/*
 * Lists the screen-side operations that CommonJsHandler forwards page calls to: bar info, title,
 * bar visibility, style, back press and closing.
 */
package com.bytedance.edu.pony.webview

import org.json.JSONException
import org.json.JSONObject

interface JsHandlerCallback {
    @Throws(JSONException::class)
    fun getBarInfo(): JSONObject

    fun setNavTitle(title: String)

    fun showHideNav(show: Boolean)

    fun closeWeb(closeAll: Boolean)

    fun enableBackPress(enable: Boolean)

    fun setNavStyle(style: Int)
}
