/*
 * Coupon audience groups keyed by an int value; Gson maps each to its SerializedName string, 0
 * through 3, matching that value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

// 人群类型
enum class CouponAudience(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    All(1),

    @SerializedName("2")
    New(2),

    @SerializedName("3")
    Experience(3);

}
