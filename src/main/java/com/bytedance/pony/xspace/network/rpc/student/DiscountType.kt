/*
 * Kinds of discount with integer codes. Each constant's JSON name string equals its value.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class DiscountType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0), // 未知
    @SerializedName("1")
    CouponDiscount(1), // 体验券立减
    @SerializedName("2")
    SuitDiscount(2); // 套餐折扣

}
