/*
 * Unlike FeedbackPanelKind, these positions carry no Int value; Gson uses the names "0" to "2".
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class FeedbackPosKind {
  @SerializedName("0")
  Unknown,

  @SerializedName("1")
  VideoAxis,

  @SerializedName("2")
  Component
}
