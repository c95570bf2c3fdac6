/*
 * Hands a URL to whatever app handles an ACTION_VIEW intent for it, and checks whether a URL
 * string uses the http or https scheme.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

import com.bytedance.common.utility.Logger
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object HyperLinkOpenUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private val TAG = HyperLinkOpenUtil::class.java.simpleName


    const val SCHEME_WEB_HTTP = "http"

    const val SCHEME_WEB_HTTPS = "https"

    /**
     * 使用系统浏览器打开页面
     */
    fun openSystemWebView(context: Context?, url: String?) {
        if (PatchProxy.proxy(arrayOf(context, url), this, changeQuickRedirect, false, 3763).isSupported) {
            return
        }
        try {
            // Uri.parse throws on a null url; that error and any from startActivity, such as no
            // app handling the URI, are caught and logged rather than thrown.
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // A null context skips the launch without logging anything.
            context?.let {
                it.startActivity(intent)
            }
        } catch (e: Exception) {
            Logger.e(TAG, e.toString())
        }


    }

    fun isHttpScheme(url: String?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(url), this, changeQuickRedirect, false, 3762)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (url == null) {
            return false
        }
        val uri = Uri.parse(url)
        val scheme = uri?.scheme ?: return false
        return SCHEME_WEB_HTTP == scheme || SCHEME_WEB_HTTPS == scheme

    }
}
