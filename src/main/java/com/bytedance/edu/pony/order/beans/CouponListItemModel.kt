/*
 * Holds one coupon-list row: a coupon that may be null, together with the CouponListType saying
 * which list or row kind it belongs to.
 */
package com.bytedance.edu.pony.order.beans

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.CouponInfo

/**
 * @Description: 优惠券列表-列表项数据
 */
data class CouponListItemModel(
        val coupon: CouponInfo?,
        val listType: CouponListType,
) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
