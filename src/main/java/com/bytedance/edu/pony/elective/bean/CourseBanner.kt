/*
 * Gson model of one banner in the featured tab, with its landing URL, redirect and ad type codes,
 * image resources, serving id and weight.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so missing JSON keys leave zeros or empty values.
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
