/*
 * Holds two strings that Gson reads from the JSON keys "thumbnail" and "origin".
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class ZonePictures(
  @SerializedName("thumbnail")
  val thumbnail: String,
  @SerializedName("origin")
  val origin: String
){

}
