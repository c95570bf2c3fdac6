/*
 * Two checks that return false for a null context: whether the manifest sets FLAG_DEBUGGABLE, and
 * whether the package name ends with ".debug".
 */
package com.bytedance.edu.pony.utils

import android.content.Context
import android.content.pm.ApplicationInfo

object DebugUtil {

    /**
     * 调试模式
     */
    fun isDebugMode(context: Context?): Boolean {
        if (context != null) {
            return (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        }
        return false
    }

    /**
     * 开发环境包
     */
    fun isDevelopPackage(context: Context?): Boolean {
        if (context != null) {
            return context.packageName.endsWith(DEBUG_SUFFIX)
        }
        return false
    }

    private const val DEBUG_SUFFIX = ".debug"
}
