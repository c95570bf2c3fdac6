/*
 * Gson maps the coupon type codes "0" to "2" onto these constants, which separate full-reduction
 * coupons from discount coupons.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CouponType {
    /**
     * 0  未知
     */
    @SerializedName("0")
    UNKNOWN,

    /**
     * 满减
     */
    @SerializedName("1")
    FULL_REDUCTION,

    /**
     * 折扣
     */
    @SerializedName("2")
    DISCOUNT
}
