/*
 * Gson-mapped response body holding only status_info, the same shape as
 * SaveStudentUnderstandingResponse.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class SaveStudentUnderstandingV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
