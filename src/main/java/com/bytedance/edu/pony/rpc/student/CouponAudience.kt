/*
 * Who a coupon is aimed at, each with an Int value that its Gson SerializedName string repeats.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class CouponAudience(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    All(1),

    @SerializedName("2")
    New(2),

    //体验课
    @SerializedName("3")
    Experience(3);
}
