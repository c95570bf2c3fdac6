/*
 * Request body of the same shape as the first behavior request, a kind plus an optional string,
 * with Gson keys behavior_kind and behavior_data. EnumIntSerializer governs how the enum kind is
 * read and written. Each of equals, hashCode and toString lets PatchProxy.proxy, fed this instance
 * and the shared changeQuickRedirect field, supply the answer when isSupported is true. Only
 * otherwise does it fall back to comparing, hashing or printing behaviorKind and behaviorData.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.BehaviorKind
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateStudentBehaviorDataV2Request(
    @SerializedName("behavior_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val behaviorKind: BehaviorKind,
    @SerializedName("behavior_data")
    val behaviorData: String? = null,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        // Whatever a supported result holds is cast to Boolean, so any other type throws
        // ClassCastException.
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13343)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateStudentBehaviorDataV2Request) return false

        if (behaviorKind != other.behaviorKind) return false
        if (behaviorData != other.behaviorData) return false

        return true
    }

    override fun hashCode(): Int {
        val result1 = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13342)
        if (result1.isSupported) {
            return result1.result as Int
        }
        // Example: kind hash k with data "x" yields 31*k+"x".hashCode(), and with no data it
        // yields 31*k.
        var result = behaviorKind.hashCode()
        result = 31 * result + (behaviorData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13344)
        if (result.isSupported) {
            return result.result as String
        }
        return "CreateStudentBehaviorDataV2Request(behaviorKind=$behaviorKind, behaviorData=$behaviorData)"
    }
}
