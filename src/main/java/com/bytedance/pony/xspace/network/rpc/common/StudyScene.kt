/*
 * Study scene kinds. Gson maps JSON strings "0" to "3" to constants, value returns the same int,
 * and StudyPlan parcels them by name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudyScene(override val value: Int) : IntEnum{
  @SerializedName("0")
  Unknown(0),
  @SerializedName("1")
  Preview(1), // 预习场景
  @SerializedName("2")
  Sync(2), // 同步场景
  @SerializedName("3")
  Promotion(3); // 提升场景
}
