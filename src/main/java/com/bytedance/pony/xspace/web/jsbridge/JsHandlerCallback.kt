/*
 * Declares the page and navigation actions a web host performs for bridge calls: bar info, share
 * button, nav style, visibility and title, closing and back press.
 */
package com.bytedance.pony.xspace.web.jsbridge

import org.json.JSONException
import org.json.JSONObject

interface JsHandlerCallback {

    /**
     * May return null, and may throw JSONException while it builds the JSON.
     */
    @Throws(JSONException::class)
    fun getBarInfo(): JSONObject?

    fun hideShareButton(needShareButton: Boolean)

    fun setNavStyle(style: Int)

    fun showHideNav(show: Boolean)

    fun setNavTitle(title: String)

    fun closeWeb(closeAll: Boolean)

    fun enableBackPress(enable: Boolean)

}
