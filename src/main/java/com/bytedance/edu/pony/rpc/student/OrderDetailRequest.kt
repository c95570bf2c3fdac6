/*
 * Request body naming the single order whose detail is fetched.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class OrderDetailRequest(
    /**
     * Required
     * order_id
     */
    @SerializedName("order_id")
    val orderId: String
)
