/*
 * Lazily builds one CustomTypefaceSpan from a font in the app's assets and keeps it in this object
 * for later calls. If loading throws, the error is logged, null is returned and the cache stays
 * empty, so the next call tries the load again.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import android.graphics.Typeface

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.framework.widgets.CustomTypefaceSpan
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect

object FontTypeUtil {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    /**
     * Set only after a successful load; once set, the Context passed to later calls is not used.
     */
    private var fontCache: CustomTypefaceSpan? = null

    fun getFrontType(mContext: Context): CustomTypefaceSpan? {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(mContext), this, changeQuickRedirect, false, 3761)
        if (result.isSupported) {
            return result.result as CustomTypefaceSpan?
        }

        if (fontCache == null) {
            try {
                // Typeface.createFromAsset throws when the asset is missing or unreadable, which
                // lands in the catch below.
                var typeface = Typeface.createFromAsset(mContext.assets, "font/square.ttf")
                fontCache = CustomTypefaceSpan(typeface)
            } catch (e: Exception) {
                Logger.e("getFrontType", "exception:" + e)
                return null
            }
        }

        return fontCache
    }

}
