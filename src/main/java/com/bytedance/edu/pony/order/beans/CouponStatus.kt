/*
 * Gson maps the coupon status codes "0" to "3" onto these constants, and CouponInfo defaults its
 * status to UNKNOWN.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CouponStatus {
    /**
     * 未知
     */
    @SerializedName("0")
    UNKNOWN,

    /**
     * 已使用
     */
    @SerializedName("1")
    USED,

    /**
     * 未使用
     */
    @SerializedName("2")
    UNUSED,

    /**
     * 已过期
     */
    @SerializedName("3")
    EXPIRED
}
