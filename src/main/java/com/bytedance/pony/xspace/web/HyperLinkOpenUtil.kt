/*
 * Small helpers for web links: one hands a URL to any app that handles ACTION_VIEW, the other
 * tests whether a URL's scheme is plain web.
 */
package com.bytedance.pony.xspace.web

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bytedance.common.utility.Logger

object HyperLinkOpenUtil {
    private val TAG = this::class.java.simpleName

    const val SCHEME_WEB_HTTP = "http"
    const val SCHEME_WEB_HTTPS = "https"

    /**
     * 根据 url 在系统 WebView 中打开
     */
    fun openSystemWebView(context: Context?, url: String?) {
        try {
            // A null or unparsable URL, a null context or a missing handler never throws out of
            // here; exceptions are logged.
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            context?.startActivity(intent)
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
        }
    }

    /**
     * url 是否是 http 协议
     */
    fun isHttpScheme(url: String?): Boolean {
        if (url != null) {
            val uri = Uri.parse(url)
            if (uri.scheme != null && (uri.scheme == SCHEME_WEB_HTTP || uri.scheme == SCHEME_WEB_HTTPS)) {
                return true
            }
        }
        return false
    }
}
