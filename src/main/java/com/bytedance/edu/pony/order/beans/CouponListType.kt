/*
 * Names the three coupon list kinds: the user's own coupons, coupon selection, and a hint-text
 * row.
 */
package com.bytedance.edu.pony.order.beans

import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * @Description: 优惠券列表类型
 */
enum class CouponListType {
   // 优惠券列表
    COUPON_MINE,
    // 选择优惠券
    COUPON_SELECT,
    // 优惠券列表提示文案
    COUPON_HINT_TEXT,
    /**
     * This semicolon closes the entries so the companion object can follow them.
     */
    ;

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
