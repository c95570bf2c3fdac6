/*
 * Each panel kind holds an Int value equal to its @SerializedName string, so QaComponent is both 2
 * and "2".
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class FeedbackPanelKind(val value: Int) {
  @SerializedName("0")
  Unknown(0),

  @SerializedName("1")
  Lesson(1),

  @SerializedName("2")
  QaComponent(2),

  @SerializedName("3")
  SimpleQaComponent(3)
}
