/*
 * Gson maps the coupon scope codes "0" and "1" onto these constants.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CouponScope {
    /**
     * 未知
     */
    @SerializedName("0")
    UNKNOWN,

    /**
     * 全局
     */
    @SerializedName("1")
    UNIVERSAL
}
