/*
 * Media resource kinds, video or picture, each named in JSON by its integer value.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class ResourceType(override val value: Int) : IntEnum {
  @SerializedName("0")
  Unknown(0),
  @SerializedName("1")
  Video(1),
  @SerializedName("2")
  Picture(2),
  ;
}
