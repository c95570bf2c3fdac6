/*
 * Request body pairing a behavior kind with an optional string payload, mapped by Gson to
 * behavior_kind and behavior_data. Gson converts the kind with EnumIntSerializer rather than its
 * default enum handling. equals, hashCode and toString first ask PatchProxy.proxy, passing the
 * shared changeQuickRedirect field, and use its value when the result reports isSupported.
 * Otherwise they compare, hash or print the two properties in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.BehaviorKind
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class CreateStudentBehaviorDataRequest(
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
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13332)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is CreateStudentBehaviorDataRequest) return false

        if (behaviorKind != other.behaviorKind) return false
        // Kotlin's != on String? treats two nulls as equal, so kind-only requests with the same
        // kind compare equal.
        if (behaviorData != other.behaviorData) return false

        return true
    }

    override fun hashCode(): Int {
        val result1 = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13331)
        if (result1.isSupported) {
            return result1.result as Int
        }
        // Example: behaviorData null gives 31*behaviorKind.hashCode()+0, and any non-null string
        // adds its own hash instead of 0.
        var result = behaviorKind.hashCode()
        result = 31 * result + (behaviorData?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 13335)
        if (result.isSupported) {
            return result.result as String
        }
        return "CreateStudentBehaviorDataRequest(behaviorKind=$behaviorKind, behaviorData=$behaviorData)"
    }
}
