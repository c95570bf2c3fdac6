/*
 * Models one possible choice with a title, a background, an actual action and a Boolean result, as
 * read by Gson. Its equals, hashCode and toString each check PatchProxy through
 * changeQuickRedirect first and return the proxy result if it is supported; otherwise they work
 * over the four fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class Possible(
        @SerializedName("title") val title: String,
        @SerializedName("background") val background: String,
        @SerializedName("actual_action") val actualAction: String,
        @SerializedName("result") val result: Boolean
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14609)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        if (other !is Possible) return false
        if (title != other.title) return false
        if (background != other.background) return false
        if (actualAction != other.actualAction) return false
        if (result != other.result) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14608)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        // The local is named result1 because a local named result would hide the Boolean property
        // used in the last step.
        var result1 = title.hashCode()
        result1 = 31 * result1 + background.hashCode()
        result1 = 31 * result1 + actualAction.hashCode()
        // The Boolean adds 1 for true and 0 for false, so two instances that differ only in result
        // differ in hash by exactly 1.
        result1 = 31 * result1 + if (result) 1 else 0
        return result1
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14610)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        return "Possible(title=$title, background=$background, actualAction=$actualAction, result=$result)"
    }
}
