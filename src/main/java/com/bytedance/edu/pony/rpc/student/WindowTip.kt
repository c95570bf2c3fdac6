/*
 * Models a tip window from a style, a display rule, optional text and an optional list of buttons,
 * read from JSON under snake_case keys. The style field goes through EnumIntSerializer, while
 * displayRule uses Gson's normal handling. equals, hashCode and toString each defer to PatchProxy
 * first, then work over the four fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class WindowTip(
	@SerializedName("style")
	@JsonAdapter(EnumIntSerializer::class)
	val style: WindowTipStyle,
	@SerializedName("display_rule")
	val displayRule: WindowTipDisplayRule,
	@SerializedName("content")
	val content: String?,
	@SerializedName("button")
	val button: List<WindowTipButton>?
) {
	companion object {
		@JvmField
		var changeQuickRedirect: ChangeQuickRedirect? = null
	}

	override fun equals(other: Any?): Boolean {
		val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15427)
		if (result.isSupported) { return result.result as Boolean }
		if (this === other) return true
		if (other !is WindowTip) return false
		
		if (style != other.style) return false
		if (displayRule != other.displayRule) return false
		if (content != other.content) return false
		// List equality compares elements in order, so the same buttons in another order make the
		// tips unequal, and a null list equals only another null list.
		if (button != other.button) return false
		
		return true
	}

	override fun hashCode(): Int {
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15426)
		if (result.isSupported) { return result.result as Int }
		var result1: Int = style.hashCode()
		result1 = 31 * result1 + displayRule.hashCode()
		// content and button may be null, and then each adds 0 to the running hash.
		result1 = 31 * result1 + (content?.hashCode() ?: 0)
		result1 = 31 * result1 + (button?.hashCode() ?: 0)
		return result1
	}

	override fun toString(): String {
		val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15429)
		if (result.isSupported) { return result.result as String }
		val sb = StringBuilder()
		sb.append("WindowTip(")
		sb.append("style=$style, ")
		sb.append("displayRule=$displayRule, ")
		sb.append("content=$content, ")
		sb.append("button=$button")
		sb.append(")")
		return sb.toString()
	}
}
