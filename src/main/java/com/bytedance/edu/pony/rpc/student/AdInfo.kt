/*
 * Gson model of one ad entry, with a serving id, a weight, a landing URL string and a list of
 * AdResource entries.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class AdInfo(
  @SerializedName("serving_id")
  val servingId: Long,
  @SerializedName("ad_type")
  @JsonAdapter(EnumIntSerializer::class)
  val adType: AdType,
  @SerializedName("weight")
  val weight: Int,
  @SerializedName("redirect_type")
  @JsonAdapter(EnumIntSerializer::class)
  val redirectType: AdRedirectType,
  @SerializedName("landing_url")
  val landingUrl: String,
  @SerializedName("resources")
  val resources: List<AdResource>
){

}
