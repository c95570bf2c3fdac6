/*
 * Each rating's value repeats its @SerializedName number, so Unknown is 0, Like 1 and Dislike 2.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 课程反馈类型
 */
@Keep
enum class FeedbackType(val value: Int) {
  @SerializedName("0")
  Unknown(0),

  @SerializedName("1")
  Like(1),

  @SerializedName("2")
  Dislike(2)
}
