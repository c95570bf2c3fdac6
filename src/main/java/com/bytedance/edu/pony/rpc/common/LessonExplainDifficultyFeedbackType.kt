/*
 * Rates how fast a lesson was explained, from too slow to too fast, with Unknown at 0; each
 * constant's integer matches its serialized name.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonExplainDifficultyFeedbackType(override val value: Int) :IntEnum {
  @SerializedName("0")
  Unknown(0), // 未知
  @SerializedName("1")
  Slow(1), // 讲得太慢
  @SerializedName("2")
  Medium(2), // 适中
  @SerializedName("3")
  Quick(3); // 太快了

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
