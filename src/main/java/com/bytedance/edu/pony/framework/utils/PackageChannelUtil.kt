/*
 * Decides the distribution channel name: development or debug builds report local_test, while
 * others read the packaged channel from PangolinSDK once and cache it, using update when none is
 * found.
 */
package com.bytedance.edu.pony.framework.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bytedance.edu.pony.utils.DebugUtil
import com.bytedance.reader_apk.PangolinSDK

object PackageChannelUtil {
    const val TAG = "PackageChannelUtil"
    const val DEFAULT_CHANNEL = "update"
    const val DEFAULT_LOCAL_CHANNEL = "local_test"
    private var sStoredChannelName: String? = null

    //读取打包渠道，结果会缓存
    private fun getBuildPackageChannel(context: Context): String {
        // Once any channel or the fallback is stored, PangolinSDK is not asked again.
        if (!TextUtils.isEmpty(sStoredChannelName)) {
            return sStoredChannelName!!
        }
        try {
            val pChannel: String = PangolinSDK.getChannel(context)
            if (!TextUtils.isEmpty(pChannel)) {
                sStoredChannelName = pChannel
                return sStoredChannelName!!
            } else {
                //不能找sStoredChannelName会空
                sStoredChannelName = DEFAULT_CHANNEL
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            // A failed lookup stores update, so it is not retried either.
            if (TextUtils.isEmpty(sStoredChannelName)) {
                //不能找sStoredChannelName会空
                sStoredChannelName = DEFAULT_CHANNEL
            }
        }
        return sStoredChannelName!!
    }

    //运行时检查是否自己用的包
    fun getRuntimePackageChannel(context: Context): String {
        // Both checks give the same result; the packaged channel is read only when neither holds.
        if (DebugUtil.isDevelopPackage(context)) {
            return DEFAULT_LOCAL_CHANNEL
        } else {
            if (DebugUtil.isDebugMode(context)) {
                return DEFAULT_LOCAL_CHANNEL
            }
        }
        // 不是自己包必须是打线上包，就走这个逻辑
        return getBuildPackageChannel(context)
    }

    fun isLocalTest(context: Context): Boolean {
        val channel = getRuntimePackageChannel(context)
        // Also true for a packaged channel literally named local, as well as local_test.
        return DEFAULT_LOCAL_CHANNEL == channel || "local" == channel
    }
}
