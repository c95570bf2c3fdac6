/*
 * Gives the lesson status codes 0, 1 and 2 names, using each code as both its value and its JSON
 * name.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class FormalLessonStatus(override val value: Int) : IntEnum {
	@SerializedName("0") Unknown(0),
	@SerializedName("1") Exist(1),
	@SerializedName("2") NoExist(2),
}
