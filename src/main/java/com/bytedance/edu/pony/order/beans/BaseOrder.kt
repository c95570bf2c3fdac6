/*
 * Holds one order's summary: its id, status, product, quantity, prices, timestamps and payment
 * method.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep

/**
 * Callers must pass order_status and pay_price, since neither has a default. order_status is the
 * only var, so the status can change in place.
 */
@Keep
data class BaseOrder(
    /**
     * 订单号
     */
    val order_id: String = "",
    /**
     * 订单状态
     */
    var order_status: OrderStatus,
    /**
     * 实际支付价格
     */
    val pay_price: Int,
    /**
     * 商品名称
     */
    val product_name: String = "",
    /**
     * 商品数量
     */
    val product_num: Int = 0,
    /**
     * 总价
     */
    val total_price: Int = 0,
    /**
     * 订单创建时间
     */
    val order_create_time: Long = 0,
    /**
     * 订单支付时间
     */
    val order_pay_time: Long = 0,
    /**
     * 订单失效时间
     */
    val order_end_time: Long = 0,
    /**
     *支付方式
     */
    val pay_method: PayType = PayType.UNKNOWN



)
