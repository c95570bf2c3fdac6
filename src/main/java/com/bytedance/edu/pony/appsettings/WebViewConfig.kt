package com.bytedance.edu.pony.appsettings

import com.google.gson.annotations.SerializedName

/**
 * WebView switches served under "webview_settings". An absent flag reads as off.
 */
data class WebViewConfig(
    /**
     * Whether WebViews are watched for pages that stay blank.
     */
    @SerializedName("monitor_blank_webview")
    val monitorBlankWebView: Boolean? = null
) {
    fun isMonitorBlankWebView(): Boolean {
        return monitorBlankWebView == true
    }
}
