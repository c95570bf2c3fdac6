/*
 * Lists coupon status codes; each constant's value matches the integer in its SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CouponStatus(override val value: Int) : IntEnum {
	@SerializedName("0")
	Unknown(0),
	@SerializedName("1")
	Used(1),
	@SerializedName("2")
	Unused(2),
	@SerializedName("3")
	Expired(3)
}
