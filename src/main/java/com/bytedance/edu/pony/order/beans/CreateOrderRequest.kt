/*
 * Carries an order creation: the chosen SKUs, an optional coupon and address, and a dedup_key
 * string.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep

@Keep
data class CreateOrderRequest(
        val coupon_user_id: Long?,
        val skus: List<OrderSku>,
        val address_info: AddressInfo?,
        val dedup_key: String,
        // 课程的渠道
        val channel_id: Long = 1L,
        // 下单流程的入口
        val origin: Int = 1
)
