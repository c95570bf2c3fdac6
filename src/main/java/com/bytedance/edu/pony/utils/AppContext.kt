/*
 * Provides app identity constants and cached lookups of version, package and build metadata. Each
 * getter reads the package manager or manifest metadata through MetaDataUtil and stores the result
 * in a private field. Null or -1 in a field means nothing is loaded yet. Results equal to that
 * marker, or lookups that fail, are not stored, so those reads happen again on each call.
 */
package com.bytedance.edu.pony.utils

import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import android.util.Log

object AppContext {
    const val APP_ID = "3366"

    const val APP_ID_INT = 3366

    const val APP_NAME = "pony"

    private var mVersionName: String? = null

    private var mVersionCode = -1

    private var mUpdateVersionCode = -1

    private var mUpdateVersionName: String? = null

    const val UPDATE_VERSION_CODE = "UPDATE_VERSION_CODE"

    const val UPDATE_VERSION_NAME = "UPDATE_VERSION_NAME"

    private var mPackageName: String? = null

    const val GIT_BRANCH = "GIT_BRANCH"
    const val GIT_COMMIT_ID = "GIT_COMMIT_ID"

    private var gitBranch: String? = null
    private var gitCommitId: String? = null

    private const val TAG = "AppContext"

    /**
     * 获取宿主 Application 实例
     */
    val applicationContext: Context
        get() = AppUtilsCenter.getApplication()

    fun getAppVersionName(context: Context): String {
        // A successful read is cached even when empty, so later calls return "" without asking
        // again; a thrown lookup caches nothing and returns "".
        if (mVersionName != null) return mVersionName!!
        var versionName: String = ""
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            versionName = pInfo.versionName ?: ""
            mVersionName = versionName
            if (TextUtils.isEmpty(versionName))
                return ""
        } catch (e: Exception) {
            Log.w(TAG, "get version name exception", e)
        }
        return versionName

    }

    fun getAppVersionCode(context: Context): Int {
        if (mVersionCode != -1) {
            return mVersionCode
        }
        var result = 0
        try {
            val pInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_META_DATA)
            // On failure, 0 is returned and nothing is cached, so the next call tries again.
            result = pInfo.versionCode
            mVersionCode = result
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
        }

        return result
    }

    fun getUpdateVersionCode(context: Context): Int {
        if (mUpdateVersionCode != -1) {
            return mUpdateVersionCode
        }
        val meta = MetaDataUtil.getInt(context, UPDATE_VERSION_CODE)

        // A result of -1 is returned but not cached, because -1 is also the not-loaded marker.
        if (meta != -1) {
            mUpdateVersionCode = meta
        }

        return meta

    }

    fun getUpdateVersionName(context: Context): String {
        if (mUpdateVersionName != null) {
            return mUpdateVersionName!!
        }
        val result = MetaDataUtil.getString(context, UPDATE_VERSION_NAME)
        if (result != null) {
            mUpdateVersionName = result
        } else {
            // Missing metadata gives "0" without caching, so the lookup repeats on the next call.
            return "0"
        }

        return result
    }

    fun getPackageName(context: Context): String {
        if (mPackageName != null) {
            return mPackageName!!
        }
        val result = context.packageName
        mPackageName = result
        return result
    }

    fun getGitBranch(context: Context): String {
        if (gitBranch == null) {
            val result = MetaDataUtil.getString(context, GIT_BRANCH)
            // A missing entry is cached as "", so the metadata is read at most once.
            gitBranch = result ?: ""
        }

        return gitBranch!!
    }

    fun getGitCommitId(context: Context): String {
        if (gitCommitId == null) {
            val result = MetaDataUtil.getString(context, GIT_COMMIT_ID)
            gitCommitId = result ?: ""
        }

        return gitCommitId!!
    }
}
