/*
 * Codes a course's service phase (before, during or after), with each IntEnum value matching the
 * digit Gson uses for the constant.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CourseServiceStatus(override val value: Int) : IntEnum {

	@SerializedName(
		"0")
	Unknown(0),

	@SerializedName(
		"1")
	BEFORE_SERVICE(1),

	@SerializedName(
		"2")
	IN_SERVICE(2),

	@SerializedName(
		"3")
	END_SERVICE(3);

}
