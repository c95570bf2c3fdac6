/*
 * Wraps only the status_info object returned for a bug report request.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateStudentLessonBugResponse(
    @SerializedName(value = "status_info")
    val statusInfo: StatusInfo,
)
