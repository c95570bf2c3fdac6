/*
 * Lists a route node's study status, mapped by Gson from the codes "1" and "2".
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class StudentLessonRouteStudyStatus {
  /**
   * 学习中
   */
  @SerializedName(value = "1")
  Studying,

  /**
   * 学习完成
   */
  @SerializedName(value = "2")
  Finished
}
