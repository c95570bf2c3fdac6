/*
 * Lists coupon scope codes; each constant's value matches the integer in its SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CouponScope(override val value: Int) : IntEnum {
	@SerializedName("0")
	Unknown(0),
	@SerializedName("1")
	Universe(1),
	@SerializedName("2")
	SpecGoods(2),
	@SerializedName("3")
	SpecRange(3)
}
