/*
 * Gson-mapped response body holding only the status_info object under its snake_case key.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class SaveStudentUnderstandingResponse(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
