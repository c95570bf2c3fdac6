/*
 * Names media kinds by the lowercase JSON strings Gson uses; txt and text decode to two distinct
 * constants.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.google.gson.annotations.SerializedName

enum class MediaType {
  @SerializedName("empty")
  Empty,

  @SerializedName("audio")
  Audio,

  @SerializedName("image")
  Image,

  @SerializedName("video")
  Video,

  @SerializedName("txt")
  Txt,

  @SerializedName("text")
  Text

}
