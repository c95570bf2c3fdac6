package com.bytedance.em.lib.common.jsbridge.model

import android.webkit.WebView

/**
 * 一次请求对应的 web 信息
 */
data class WebContext(
    val url:String,
    val webView: WebView
)
