/*
 * Lists the kinds of course label as IntEnum constants, each tied to a numeric wire code.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 课程标签
 */
enum class CourseLabel(override val value: Int) : IntEnum {
  @SerializedName("0")
  Unknown(0),

  @SerializedName("1")
  Experience(1),

  @SerializedName("2")
  System(2),

  @SerializedName("3")
  Special(3);
}
