/*
 * Lists the click kinds a tip button can carry, each with the Int value IntEnum requires. The
 * SerializedName on each constant matches that value written as text.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class WindowTipButtonClickKind(override val value: Int) : IntEnum {
	@SerializedName("0")
	Unknown(0),
	@SerializedName("1")
	InstantSwitchCntrEntry(1),
	@SerializedName("2")
	DelaySwitchCntrEntry(2),
	@SerializedName("3")
	GoBackOriginalCntrEntry(3);
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}
}
