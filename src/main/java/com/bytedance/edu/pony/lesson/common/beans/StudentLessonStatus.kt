/*
 * Lists a student's overall progress in a lesson, which Gson maps from the string codes 0 to 3.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class StudentLessonStatus {
  /**
   * Code 0 stands for an unknown status, kept apart from the three real states.
   */
  @SerializedName(value = "0")
  UnKnown,

  /**
   * 未开始
   */
  @SerializedName(value = "1")
  NotStart,

  /**
   * 学习中
   */
  @SerializedName(value = "2")
  Studying,

  /**
   * 已完成（学习完成）
   */
  @SerializedName(value = "3")
  Finish
}
