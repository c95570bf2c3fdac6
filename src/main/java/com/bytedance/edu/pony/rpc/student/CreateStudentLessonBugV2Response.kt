/*
 * Holds only status_info for the V2 call, shaped like the first response.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class CreateStudentLessonBugV2Response(
    @SerializedName(value = "status_info")
    val statusInfo: StatusInfo,
)
