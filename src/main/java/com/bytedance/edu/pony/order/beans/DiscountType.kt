/*
 * Discount categories that Gson matches from the string codes "0" and "1", with toString returning
 * a Chinese display label.
 */
package com.bytedance.edu.pony.order.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class DiscountType {
    @SerializedName("0")
    Unknown {
        override fun toString() = "未知"
    },

    @SerializedName("1")
    CouponDiscount {
        override fun toString() = "优惠券抵扣"
    }
}
