/*
 * Gson response for tab selection: AdInfo banners, SkuModule entries and a StatusInfo, read from
 * the keys banners, modules and status_info.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class TabSelectionResponse(
    @SerializedName("banners") val banners: List<AdInfo>,
    @SerializedName("modules") val modules: List<SkuModule>,
    @SerializedName("status_info") val statusInfo: StatusInfo
)
