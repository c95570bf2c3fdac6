/*
 * Lists the display rule kinds with their IntEnum integers; each SerializedName repeats that
 * integer as a string for Gson's default enum mapping.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class WindowTipDisplayRuleKind(override val value: Int) : IntEnum {
    @SerializedName("0")
	Unknown(0),
    @SerializedName("1")
	Instant(1),
    @SerializedName("2")
	NodeRange(2),
    @SerializedName("3")
	NodeLocation(3);

	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
