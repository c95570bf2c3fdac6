/*
 * Represents a hidden node of the lesson map, with a type, a count and a name, all nullable for
 * Gson. The type is read and written through EnumIntSerializer via JsonAdapter, instead of Gson's
 * built-in enum handling. The overridden methods return the PatchProxy.proxy result when it is
 * supported, and otherwise work from the three fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonMapV2HiddenNode(
        @SerializedName("type")
        @JsonAdapter(EnumIntSerializer::class)
        val type: LessonMapV2HiddenNodeType?,
        @SerializedName("count")
        val count: Int?,
        @SerializedName("name")
        val name: String?) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14203)
        if (result.isSupported) {
            return result.result as Int
        }
        // Enum hashCode is identity-based, so a node with a non-null type can hash differently in
        // another process even though equals gives the same answer.
        return ((type?.hashCode() ?: 0) * 31 + (count?.hashCode()
                ?: 0)) * 31 + (name?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14204)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        } else if (other !is LessonMapV2HiddenNode) {
            return false
        } else {
            (other as LessonMapV2HiddenNode).let {
                // Enum constants are singletons, so == on type matches by constant, and two null
                // types count as equal.
                return type == it.type && count == it.count && name == it.name
            }
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14206)
        if (result.isSupported) {
            return result.result as String
        }
        return "LessonMapV2HiddenNode(type=$type, count=$count, name=$name)"
    }
}
