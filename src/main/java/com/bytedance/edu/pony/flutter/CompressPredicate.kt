/*
 * Decides which paths Luban compresses: empty paths and GIF files, by suffix in any case, are
 * skipped.
 */
package com.bytedance.edu.pony.flutter

import android.text.TextUtils
import java.util.Locale
import top.zibin.luban.CompressionPredicate

object CompressPredicate : CompressionPredicate {
    override fun apply(path: String?): Boolean {
        return !(TextUtils.isEmpty(path) || path!!.toLowerCase(Locale.ROOT).endsWith(".gif"))
    }
}
