/*
 * Student levels with Unknown at 0. Gson maps JSON strings "0" to "4" to constants, and value
 * returns the same int.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudentLevel(override val value: Int) : IntEnum {
  @SerializedName("0")
  Unknown(0),
  @SerializedName("1")
  S(1),
  @SerializedName("2")
  A(2),
  @SerializedName("3")
  B(3),
  @SerializedName("4")
  C(4);
}
