/*
 * Coupon states where Used, Unused and Expired mirror the three CouponListResponse lists; each Int
 * value equals its SerializedName digit.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class CouponStatus(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Used(1),
    @SerializedName("2")
    Unused(2),
    @SerializedName("3")
    Expired(3);
}
