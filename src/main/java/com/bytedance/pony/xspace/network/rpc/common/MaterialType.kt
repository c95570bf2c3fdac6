/*
 * Lists material kinds, each tied to one int through IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class MaterialType(override val value: Int) : IntEnum {
  /**
   * Gson matches the JSON value 0 by this name, not by ordinal.
   */
  @SerializedName("0")
  UNKNOW(0),

  @SerializedName("1")
  VIDEO(1),

  @SerializedName("2")
  IMAGE(2),

  @SerializedName("3")
  TEXT(3),

  @SerializedName("4")
  AUDIO(4),

  @SerializedName("5")
  EMPTY(5)
  ;


}
