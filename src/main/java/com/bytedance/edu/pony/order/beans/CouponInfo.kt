package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep

/**
 * 优惠券 模型
 *
 */
@Keep
data class CouponInfo(
    /**
     * 优惠券id
     */
    val coupon_id: Long,
    /**
     * 适用用户群体
     */
    val audience: AudienceType = AudienceType.UNKNOWN,
    /**
     * 优惠券所属用户id
     */
    val coupon_user_id: Long,
    /**
     * 优惠券说明
     */
    val description: String = "",
    /**
     * 是否退款时返回
     */
    val is_refundable: Boolean = false,
    /**
     * 每个用户可用次数
     */
    val limit_per_user: Int = 1,
    /**
     * 优惠券名称
     */
    val name: String = "",
    /**
     * 优惠价格(分)
     */
    val reduction: Int = 0,
    /**
     * 优惠券适用范围
     */
    val scope: CouponScope = CouponScope.UNKNOWN,
    /**
     * 优惠券状态
     */
    val status: CouponStatus = CouponStatus.UNKNOWN,
    /**
     * 使用门槛(分)
     * 使用条件?
     */
    val threshold: Int,
    /**
     * 优惠券类型
     */
    val type: CouponType = CouponType.UNKNOWN,
    /**
     * 结束时间
     */
    val end_time: Long,
    /**
     * 开始时间
     */
    val start_time: Long,


    /**
     * 是否选中
     */
    var is_selected: Boolean = false,
    /**
     * 是否可用 (此优惠券能否使用到商品上)
     */
    val is_available: Boolean = false,
)
