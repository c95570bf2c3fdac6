/*
 * Gson model of a choice option: an id plus key/value entries that getOptionContent searches by
 * key.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName
import com.bytedance.pony.xspace.network.rpc.common.OptionValue

// 选项
class Option (
  @SerializedName("option_id")
  val optionId: Int, // 选项id：选择题为对应字母位置
  @SerializedName("option_values")
  val optionValues: MutableList<OptionValue>, // 选项内容列表
) {
    companion object {
                @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
}

    open fun getOptionContent(optionKey: String?): String {
      // A supported proxy result short-circuits the lookup, and a non-String result becomes an
      // empty string.
      val patchRedirect = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(optionKey), this, changeQuickRedirect, false, 106)
      if (patchRedirect.isSupported) {
        return (patchRedirect.result as? String) ?: ""
      }
      // Null or empty keys return an empty string without scanning.
      if (optionKey.isNullOrEmpty()) return ""
      // If keys repeat, the first match wins.
      return optionValues.find { it.key == optionKey }?.value ?: ""
    }

}
