/*
 * Gson model of a city with its districts.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Both the name and the district list are nullable, so callers must handle either being absent.
 */
data class City(@SerializedName("city_name") val cityName: String?, @SerializedName("district_list") val districtList: List<District>?) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
