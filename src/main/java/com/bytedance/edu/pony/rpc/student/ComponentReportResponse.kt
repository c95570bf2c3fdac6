/*
 * Response to a component report, carrying only the status_info block.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class ComponentReportResponse (
    @SerializedName("status_info")
    val statusInfo: StatusInfo)
