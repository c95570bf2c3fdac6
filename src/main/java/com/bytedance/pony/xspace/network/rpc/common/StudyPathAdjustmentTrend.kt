/*
 * Direction of a study path adjustment. Gson maps the strings "0" to "2", and value returns the
 * same int.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudyPathAdjustmentTrend(override val value: Int) : IntEnum {
  @SerializedName("0")
  Unknown(0),
  @SerializedName("1")
  Up(1), // 上调
  @SerializedName("2")
  Down(2), // 下调
  ;
}
