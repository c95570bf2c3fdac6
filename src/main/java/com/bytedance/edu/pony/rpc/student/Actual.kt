/*
 * Gson model for one JSON record, with a title, two action strings mapped from snake_case keys,
 * and a boolean result.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class Actual(
  @SerializedName("title")
  val title: String,
  @SerializedName("stu_action_snapshot")
  val stuActionSnapshot: String,
  @SerializedName("actual_action")
  val actualAction: String,
  @SerializedName("result")
  val result: Boolean,

){

}
