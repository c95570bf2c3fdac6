/*
 * Lists the study states a route entry can carry, each holding its integer through IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class StudentLessonRouteStudyStatus(override val value: Int) : IntEnum {
	@SerializedName("0")
	Unknown(0),
	@SerializedName("1")
	Studying(1),
	@SerializedName("2")
	Finished(2);

}
