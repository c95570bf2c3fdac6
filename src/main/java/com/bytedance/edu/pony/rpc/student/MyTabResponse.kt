/*
 * Gson model of a tab reply carrying an item list, a review flag, a schema string and status
 * details.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * Only statusInfo is non-null; callers must handle the other three being null.
 */
data class MyTabResponse(
    @SerializedName("item_data_list")
    val itemDataList: List<TabItemData>?,
    @SerializedName("review_mode")
    val reviewMode: Boolean?,
    @SerializedName("customer_service_schema")
    val customerServiceSchema: String?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
