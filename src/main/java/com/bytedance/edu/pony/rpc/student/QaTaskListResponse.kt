/*
 * Carries a page of QA task entries with pagination, a white-list flag and status info.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Pagination
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * All fields except statusInfo are nullable, so callers must handle tasks, pagination or
 * inWhiteList being absent.
 */
data class QaTaskListResponse(@SerializedName("tasks") val tasks: List<QaTaskListInfo>?,
                              @SerializedName("pagination") val pagination: Pagination?,
                              @SerializedName("in_white_list") val inWhiteList: Boolean?,
                              @SerializedName("status_info") val statusInfo: StatusInfo)
