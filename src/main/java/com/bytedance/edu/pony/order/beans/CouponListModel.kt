package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep

/**
 * 用户优惠券列表
 */
@Keep
data class CouponListModel(
    /**
     * 可用优惠券
     */
    val unused_coupons: List<CouponInfo>?,

    /**
     * 历史优惠券
     */
    val used_coupons: List<CouponInfo>?,

    /**
     * 已过期
     */
    val expired_coupons: List<CouponInfo>?,
)
