/*
 * Describes one course service as icon, title and intro strings read from matching JSON keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class CourseService(
  @SerializedName("icon")
  val icon: String,

  @SerializedName("title")
  val title: String,

  @SerializedName("intro")
  val intro: String,
)
