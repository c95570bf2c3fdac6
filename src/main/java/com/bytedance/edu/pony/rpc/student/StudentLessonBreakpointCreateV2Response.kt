/*
 * Holds the reply to the V2 breakpoint call, which has the same single status_info field as the
 * first response.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointCreateV2Response(
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
