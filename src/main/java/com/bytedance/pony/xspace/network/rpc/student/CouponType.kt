/*
 * Lists coupon type codes; each constant's value matches its SerializedName integer.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CouponType(override val value: Int) : IntEnum {
	@SerializedName("0")
	Unknown(0),
	@SerializedName("1")
	Reduction(1),
	@SerializedName("2")
	Discount(2)
}
