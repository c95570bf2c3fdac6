/*
 * Describes one course banner ad that Gson reads from JSON, with its landing URL, resources and
 * weight.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so absent keys stay zero or empty.
 */
@Keep
data class CourseBanner(
    @SerializedName("ad_type")
    val adType: Int = 0,
    @SerializedName("landing_url")
    val landingUrl: String = "",
    @SerializedName("redirect_type")
    val redirectType: Int = 0,
    @SerializedName("resources")
    val resources: List<Resource> = listOf(),
    @SerializedName("serving_id")
    val servingId: Long = 0,
    @SerializedName("weight")
    val weight: Int = 0
)
