/*
 * Holds the reply to the breakpoint creation call, whose only field is the status_info object.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointCreateResponse (
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
