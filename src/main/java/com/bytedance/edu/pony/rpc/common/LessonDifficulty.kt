/*
 * Lists lesson difficulty levels, each with the integer exposed through IntEnum's value and the
 * same digit as its Gson serialized name.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonDifficulty(override val value: Int) :IntEnum {
  @SerializedName("0")
  Unknown(0), // 未知
  @SerializedName("1")
  Simple(1), // 简单
  @SerializedName("2")
  General(2), // 常规
  @SerializedName("3")
  Difficult(3), // 困难
  @SerializedName("4")
  Common(4);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
