/*
 * Gson response for the subject tab: SkuModule entries plus StatusInfo, without the banners that
 * TabSelectionResponse carries.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class TabSubjectResponse(
    @SerializedName("modules") val modules: List<SkuModule>,
    @SerializedName("status_info") val statusInfo: StatusInfo
)
