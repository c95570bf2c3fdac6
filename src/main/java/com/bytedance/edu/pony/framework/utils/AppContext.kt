/*
 * Holds app constants and lazily caches the package name, version code and version name read from
 * PackageManager, so repeat calls skip the lookup.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

object AppContext {
    const val APP_NAME: String = "pony"

    const val APP_ID: String = "3366"
    const val APP_ID_INT: Int = 3366

    private const val TAG = "AppContext"
    private var mPackageName: String? = null
    /**
     * -1 means not read yet; a successful lookup replaces it.
     */
    private var mVersionCode = -1
    private var mVersionName: String? = null

    const val UPDATE_VERSION_CODE = "UPDATE_VERSION_CODE"
    const val UPDATE_VERSION_NAME = "UPDATE_VERSION_NAME"

    fun getAppVersionCode(context: Context): Int {
        if (mVersionCode != -1) {
            return mVersionCode
        }
        // 0 is returned when the lookup throws, and the cache stays -1 so the next call tries
        // again.
        var versionCode = 0
        try {
            versionCode =
                context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionCode
            mVersionCode = versionCode
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }
        return versionCode
    }

    fun getAppVersionName(context: Context): String {
        if (mVersionName != null) {
            return mVersionName!!
        }
        var name = ""
        try {
            name = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA).versionName ?: ""
            // Cached before the empty check, so even an empty name is not looked up again.
            mVersionName = name
            if (TextUtils.isEmpty(name)) {
                name = ""
            }
        } catch (e: Exception) {
            // On failure the empty string is returned and nothing is cached.
            Log.w(TAG, "get version name exception", e)
        }
        return name
    }

    fun getPackageName(context: Context): String {
        if (mPackageName != null) {
            return mPackageName!!
        } else {
            // The first context's package name is kept for every later call.
            mPackageName = context.packageName
            return mPackageName!!
        }
    }
}
