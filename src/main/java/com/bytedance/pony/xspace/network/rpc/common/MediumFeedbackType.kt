/*
 * Lists feedback kinds, each tied to one int through IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * Each value equals the number in its SerializedName, so Gson and IntEnum agree.
 */
enum class MediumFeedbackType(override val value: Int) : IntEnum {
  @SerializedName("0")
  Unknown(0),
  @SerializedName("1")
  SpeedMedium(1),
  @SerializedName("2")
  ExplainMedium(2),
  @SerializedName("3")
  DifficultyMedium(3),
  @SerializedName("4")
  CountMedium(4),
  @SerializedName("5")
  PopUpsCountMuch(5);


}
