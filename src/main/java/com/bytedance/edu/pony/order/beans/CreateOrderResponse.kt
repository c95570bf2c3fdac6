/*
 * Result of creating an order, where both id fields are nullable.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.bytedance.edu.pony.framework.network.StatusInfo
import com.google.gson.annotations.SerializedName

@Keep
data class CreateOrderResponse(
        val order_id: String?,
        val hit_order_id: String?, // nullable
        @SerializedName("status_info")
        val statusInfo: StatusInfo = StatusInfo()
)
