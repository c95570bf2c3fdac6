/*
 * Loads the square.ttf asset typeface once, wraps it in a CustomTypefaceSpan and hands that same
 * cached span to later callers.
 */
package com.bytedance.pony.guix.font

import android.content.Context
import android.graphics.Typeface

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.framework.widgets.CustomTypefaceSpan

object FontTypeUtil {
    private var fontCache: CustomTypefaceSpan? = null
    fun getFrontType(mContext: Context): CustomTypefaceSpan? {
        if (fontCache == null) {
            try {
                val tf = Typeface.createFromAsset(mContext.assets, "font/square.ttf")
                fontCache = CustomTypefaceSpan(tf)
            } catch (e: Exception) {
                Logger.e("getFrontType", "exception:$e")
                // Nothing is cached on failure, so the next call retries the asset load.
                return null
            }
        }
        return fontCache
    }
}
