/*
 * Maps three levels to the JSON strings "1", "2" and "3" that Gson uses for them.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class Department {
  @SerializedName("1")
  Small,

  @SerializedName("2")
  Middle,

  @SerializedName("3")
  High
}
