/*
 * Student lesson progress states. Gson maps JSON strings "0" to "3" to constants, and value gives
 * the matching int.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudentLessonStatus(override val value: Int) : IntEnum {
  @SerializedName("0")
  UnKnown(0),
  @SerializedName("1")
  NotStart(1),
  @SerializedName("2")
  Studying(2),
  @SerializedName("3")
  Finish(3);
}
