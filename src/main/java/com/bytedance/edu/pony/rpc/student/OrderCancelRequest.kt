/*
 * Request body that sends the order id under the order_id key.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class OrderCancelRequest(
    @SerializedName("order_id") val orderId: String,
)
