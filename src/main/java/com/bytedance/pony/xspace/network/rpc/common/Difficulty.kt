/*
 * Grades difficulty by letter, with int codes rising from E as 1 to A as 5 and Unknown as 0.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class Difficulty(override val value: Int) : IntEnum {

	@SerializedName(
		"0")
	Unknown(0),

	@SerializedName(
		"1")
	E(1),

	@SerializedName(
		"2")
	D(2),

	@SerializedName(
		"3")
	C(3),

	@SerializedName(
		"4")
	B(4),

	@SerializedName(
		"5")
	A(5);

}
