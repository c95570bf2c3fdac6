/*
 * Maps each correction task state to an integer code that must stay equal to the digit string Gson
 * uses for that constant.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class CorrectTaskStatus(override val value: Int) : IntEnum {

	@SerializedName(
		"0")
	Unknown(0),

	@SerializedName(
		"1")
	NotStart(1),

	@SerializedName(
		"2")
	Correcting(2),

	@SerializedName(
		"3")
	Corrected(3),

	@SerializedName(
		"4")
	Reported(4),

	@SerializedName(
		"5")
	NoCorrect(5);

}
