/*
 * Luban compression predicate that returns false for null, empty or ".gif"-ending paths and true
 * for every other path, so GIFs are kept out of compression; when PatchProxy reports a supported
 * result, that result is returned instead.
 */
package com.bytedance.edu.pony.consulting

import android.text.TextUtils

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import java.util.Locale

import top.zibin.luban.CompressionPredicate

internal object GifFilterPredicate : CompressionPredicate {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    override fun apply(path: String?): Boolean {
        val proxyResult = PatchProxy.proxy(
            arrayOf(path),
            this,
            changeQuickRedirect,
            false,
            1083
        )
        if (proxyResult.isSupported) {
            return proxyResult.result as Boolean
        }
        // Locale.ROOT makes the lowercase check independent of device locale, so "A.GIF" also
        // matches.
        return if (TextUtils.isEmpty(path)) {
            false
        } else path?.toLowerCase(Locale.ROOT)?.endsWith(".gif")
            ?.not() ?: false
    }
}
