/*
 * Where a coupon applies, each constant with an Int value; Gson's default enum mapping uses the
 * matching digit names.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.google.gson.annotations.SerializedName

enum class CouponScope(override val value: Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Universe(1),
    @SerializedName("2")
    SpecGoods(2),
    @SerializedName("3")
    SpecRange(3);
}
