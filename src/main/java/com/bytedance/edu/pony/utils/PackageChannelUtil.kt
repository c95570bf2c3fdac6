/*
 * Resolves the app's channel name. When DebugUtil reports a develop package or debug mode, the
 * result is the local test channel. Otherwise the name comes from PangolinSDK, or from the
 * manifest meta-data key CHANNEL_NAME when the SDK result is empty or the call fails. The result
 * is cached in sStoredChannelName, so once a non-empty name is stored, later calls skip both
 * lookups.
 */
package com.bytedance.edu.pony.utils

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.bytedance.reader_apk.PangolinSDK

object PackageChannelUtil {
  const val TAG = "PackageChannelUtil"
  /**
   * Process-wide cache; a null or empty value makes the next call repeat the lookups.
   */
  private var sStoredChannelName: String? = null
  /**
   * 默认渠道 待打渠道包
   */
  const val DEFAULT_CHANNEL = "update"

  /**
   * 线上测试用的渠道
   */
  const val MONKEY_CHANNEL = "monkey"

  /**
   * 默认的本地测试渠道
   */
  const val DEFAULT_LOCAL_CHANNEL = "local_test"

  /**
   * 获取渠道名
   *
   * @param context Context
   * @return 渠道名
   */
  private fun getBuildPackageChannel(context: Context?): String { //SECURITY-IGNORE
    if (!TextUtils.isEmpty(sStoredChannelName)) {
      return sStoredChannelName!!
    }
    var channel = ""
    var e: Exception? = null
    try {
      channel = PangolinSDK.getChannel(context)
    } catch (e1: Exception) {
      e = e1
    }
    if (e == null) {
      try {
        if (!TextUtils.isEmpty(channel)) {
          sStoredChannelName = channel
          return sStoredChannelName!!
        } else {
          sStoredChannelName = DEFAULT_CHANNEL
        }
      } catch (e1: Exception) {
        e = e1
      }
    }
    if (e != null) { //SECURITY-IGNORE
      Log.e(TAG, e.toString())
      if (TextUtils.isEmpty(sStoredChannelName)) {
        sStoredChannelName = DEFAULT_CHANNEL
      }
    }
    // When the SDK gave an empty channel or threw, the meta-data value replaces the default set
    // above. For example, an empty SDK result first stores "update" and is then overwritten by
    // CHANNEL_NAME.
    if (TextUtils.isEmpty(channel)) {
      sStoredChannelName = MetaDataUtil.getString(
          context,
          "CHANNEL_NAME"
      )
    }
    return sStoredChannelName!!
  }

  /**
   * 获取渠道名：需要准确获取本地环境时使用此方法，防止错误的覆盖了线上真实数据
   *
   * @param context Context
   * @return 渠道名
   */
  fun getRuntimePackageChannel(context: Context): String { //SECURITY-IGNORE
    if (DebugUtil.isDevelopPackage(context)) {
      return DEFAULT_LOCAL_CHANNEL
    }
    return if (DebugUtil.isDebugMode(context)) {
      DEFAULT_LOCAL_CHANNEL
    } else getBuildPackageChannel(context)
    // 兜底逻辑
  }

  fun isLocalTest(context: Context): Boolean {
    val channel = getRuntimePackageChannel(context)
    // The plain "local" channel also counts as local test.
    return DEFAULT_LOCAL_CHANNEL == channel || "local" == channel
  }
}
