/*
 * How often study repeats. Gson maps JSON strings "0" to "6" to constants, and value returns the
 * same int. StudyPlan parcels these by name.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudyCycle(override val value: Int) : IntEnum{
  @SerializedName("0")
  Unknown(0),
  @SerializedName("1")
  Daily(1),
  @SerializedName("2")
  EveryOtherDay(2),
  @SerializedName("3")
  Weekly(3),
  @SerializedName("4")
  Biweekly(4),
  @SerializedName("5")
  Triweekly(5),
  @SerializedName("6")
  QuadWeekly(6);
}
