/*
 * Reply to an order creation call, with Gson mapping each snake_case JSON key onto a property
 * through SerializedName.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

/**
 * Only statusInfo is non-null, so callers must null-check the order IDs, the K12 flag and both
 * cash desk fields.
 */
data class OrderCreateResponse(

        @SerializedName("order_id")
        val orderId: String?,

        @SerializedName("hit_order_id")
        val hitOrderId: String?,

        @SerializedName("is_k12_goods")
        val isK12Goods: Boolean?,

        @SerializedName("cash_desk_params_map")
        val cashDeskParamsMap: Map<String, String>?,

        @SerializedName("cash_desk_params_url")
        val cashDeskParamsUrl: String?,

        @SerializedName("status_info")
        val statusInfo: StatusInfo)
