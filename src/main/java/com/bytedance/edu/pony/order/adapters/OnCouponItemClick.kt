/*
 * Callback for a tapped coupon item, given its list position and model.
 */
package com.bytedance.edu.pony.order.adapters

import com.bytedance.edu.pony.order.beans.CouponListItemModel

interface OnCouponItemClick {
    fun onClickItem(index:Int, entity: CouponListItemModel)
}
