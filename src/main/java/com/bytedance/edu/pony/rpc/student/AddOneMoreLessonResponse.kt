/*
 * Gson-mapped response whose only content is the StatusInfo under "status_info".
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class AddOneMoreLessonResponse(
        @SerializedName("status_info") val	statusInfo: StatusInfo
)
