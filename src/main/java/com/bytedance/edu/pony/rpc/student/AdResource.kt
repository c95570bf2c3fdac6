/*
 * Gson model of one resource in AdInfo.resources, holding a url string and integer width and
 * height.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdResource(
  @SerializedName("resource_type")
  @JsonAdapter(EnumIntSerializer::class)
  val resourceType: AdResourceType,
  @SerializedName("url")
  val url: String,
  @SerializedName("width")
  val width: Int,
  @SerializedName("height")
  val height: Int
){

}
