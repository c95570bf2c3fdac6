package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ModulePathType(override val value: kotlin.Int) : IntEnum {
	/**
	 * Gson matches the JSON string form, so each serialized name must stay equal to its value.
	 */
	@SerializedName("0")
	Unknown(value = 0),
	@SerializedName("100")
	Module(value = 100),
	@SerializedName("200")
	NameLess(value = 200),
	@SerializedName("300")
	Container(value = 300),
	;

}
