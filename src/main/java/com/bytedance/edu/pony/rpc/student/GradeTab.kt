/*
 * Pairs a Grade, mapped through EnumIntSerializer, with its list of Tab entries for Gson. equals,
 * hashCode and toString each try PatchProxy.proxy with changeQuickRedirect first and return its
 * result when isSupported is true. Otherwise they compare, hash or print both properties.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GradeTab(
        @SerializedName("grade")
        @JsonAdapter(EnumIntSerializer::class)
        val grade: Grade,
        @SerializedName("tabs")
        val tabs: List<Tab>
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 13984)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        if (other !is GradeTab) return false

        if (grade != other.grade) return false
        if (tabs != other.tabs) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13983)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // With a grade hash of g and a tabs hash of t, the result is 31 * g + t. Because the
        // enum's hash is identity-based, the value can change between runs.
        var result = grade?.hashCode() ?: 0
        result = 31 * result + (tabs?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13985)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        return "GradeTab(grade=$grade, tabs=$tabs)"
    }
}
