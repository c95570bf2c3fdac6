/*
 * Coupon kinds, each with an Int value that its SerializedName string repeats.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class CouponType (override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    //满减券
    @SerializedName("1")
    Reduction(1),

    //折扣券
    @SerializedName("2")
    Discount(2)

    /**
     * Ends the entry list; add new kinds above it.
     */
    ;
}
