/*
 * Checkout quote holding nullable SKU, coupon and course collections, Int total and pay prices
 * defaulting to zero, and a timestamp.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep

@Keep
data class OrderCheckoutResponse(
        val skus: List<SkuInfo>?, // 各个sku信息
        val coupons: List<CouponInfo>?, // 所有的优惠券信息
        val course_map: Map<Long, BaseCourse>?, // 所有课程信息 nullable
        val total_price: Int = 0, // 总价
        val pay_price: Int = 0, // 真实支付
        val current_timestamp: Long = 0
)
