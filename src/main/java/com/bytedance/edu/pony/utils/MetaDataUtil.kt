package com.bytedance.edu.pony.utils

import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * 从manifest的meta-data区取值的工具类
 */
object MetaDataUtil {
  private var mMetaInfoCache: Bundle? = null

  /**
   * 从manifest的meta-data区取值
   * @param context context
   * @param keyName 字段名
   */
  private fun readKey(context: Context?, keyName: String): Any? {
    // Once cached, the bundle is reused and the context is ignored. If the manifest has no
    // meta-data, nothing is cached and every call queries again.
    val bundle = mMetaInfoCache
    if (bundle != null) {
      return bundle[keyName]
    }
    // Any failure is swallowed, including a missing package or missing meta-data, and the caller
    // gets null.
    try {
      context?.apply {
        val packageManager = this.packageManager
        val packageName = this.packageName
        val info = packageManager.getApplicationInfo(
            packageName,
            PackageManager.GET_META_DATA
        )
        mMetaInfoCache = info.metaData
        return mMetaInfoCache!!.get(keyName)
      }
    } catch (ignored: Exception) {
    }
    return null
  }

  /**
   * 返回String类型的value
   * @param context context
   * @param keyName 字段名
   */
  fun getString(context: Context?, keyName: String): String? {
    val ret = readKey(context, keyName)

    return if (ret is String) {
      ret
    } else {
      null
    }
  }

  /**
   * 返回Int类型的value
   * @param context context
   * @param keyName 字段名
   */
  fun getInt(context: Context?, keyName: String): Int {
    // The key must exist and hold an integer. Otherwise the cast throws.
    return readKey(context, keyName) as Int
  }

  /**
   * 返回boolean类型的value
   * @param context context
   * @param keyName 字段名
   */
  fun getBoolean(context: Context?, keyName: String): Boolean? {
    // Returns null when the key is absent. A value of another type makes the cast throw.
    return readKey(context, keyName) as Boolean?
  }

  /**
   * 返回对应类型的value
   * @param context context
   * @param keyName 字段名
   */
  operator fun get(context: Context?, keyName: String): Any? {
    return readKey(context, keyName)
  }
}
