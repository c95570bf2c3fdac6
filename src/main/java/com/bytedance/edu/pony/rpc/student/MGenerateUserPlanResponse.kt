/*
 * Response to a batch plan generation request, returning record ids and a status.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * recordIds is nullable, so a list missing from the JSON stays null rather than empty.
 */
data class MGenerateUserPlanResponse(
    @SerializedName("record_ids")
    val recordIds: List<Long>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
