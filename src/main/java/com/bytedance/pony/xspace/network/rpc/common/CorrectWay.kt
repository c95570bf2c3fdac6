/*
 * Names how a correction is done, with each IntEnum value matching its SerializedName digit.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CorrectWay(override val value: Int) : IntEnum {

	@SerializedName(
		"0")
	Unknown(0),

	@SerializedName(
		"1")
	Auto(1),

	@SerializedName(
		"2")
	Teacher(2);

}
