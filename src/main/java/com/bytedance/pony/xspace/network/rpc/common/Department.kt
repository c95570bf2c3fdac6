/*
 * Lists department levels as int codes, with Unknown at zero and each value repeating the
 * constant's SerializedName digit.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class Department(override val value: Int) : IntEnum {

	@SerializedName(
		"0")
	Unknown(0),

	@SerializedName(
		"1")
	Small(1),

	@SerializedName(
		"2")
	Middle(2),

	@SerializedName(
		"3")
	High(3);

}
