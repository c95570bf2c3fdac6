/*
 * Records how sure a student is that they can do something, read from codes 0 to 2.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class StudentUnderstanding {
  @SerializedName(value = "0")
  Unknown,  // 未知

  @SerializedName(value = "1")
  Understand,  // 会做

  @SerializedName(value = "2")
  HalfUnderstand  // 不确定
}
