/*
 * Request body that carries the ID of the order to cancel.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep

@Keep
data class CancelOrderRequest(
    /**
     * 订单ID
     */
    val order_id: String,
)
