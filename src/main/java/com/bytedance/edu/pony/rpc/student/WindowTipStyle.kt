/*
 * Lists tip styles with their IntEnum integers, with Unknown at 0; each SerializedName repeats the
 * integer as a string for Gson's default enum mapping.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class WindowTipStyle(override val value: Int) : IntEnum {
    @SerializedName("0")
	Unknown(0),
    @SerializedName("1")
	SingleLineContentSingleButton(1),
    @SerializedName("2")
	MultiLineContentNoButton(2),
    @SerializedName("3")
	SingleLineContentNoButton(3);

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
