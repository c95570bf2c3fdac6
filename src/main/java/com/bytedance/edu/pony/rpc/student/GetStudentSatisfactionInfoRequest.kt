/*
 * Describes the request for a lesson's satisfaction info, keyed by a lesson id, a SatisfactionKind
 * and an optional container id. The kind is mapped through EnumIntSerializer, and each overridden
 * method checks PatchProxy.proxy before using its own field-wise body.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.SatisfactionKind
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetStudentSatisfactionInfoRequest(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("satisfaction_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val satisfactionKind: SatisfactionKind,
    @SerializedName("container_id")
    val containerId: Long? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13841)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) return true
        if (other !is GetStudentSatisfactionInfoRequest) return false
        if (this.lessonId != other.lessonId) return false
        if (this.satisfactionKind != other.satisfactionKind) return false
        // A null containerId and 0L are unequal here, even though both add 0 to the hash below.
        if (this.containerId != other.containerId) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13840)
        if (result.isSupported) {
            return result.result as Int
        }
        // With a lessonId of 1 the hash starts at 1, then becomes 31 plus satisfactionKind's hash.
        // A null containerId then multiplies that by 31 and adds 0.
        var result1 = lessonId.hashCode()
        result1 = 31 * result1 + satisfactionKind.hashCode()
        result1 = 31 * result1 + (containerId?.hashCode() ?: 0)
        return result1
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13842)
        if (result.isSupported) {
            return result.result as String
        }
        return "GetStudentSatisfactionInfoRequest(lessonId=$lessonId, satisfactionKind=$satisfactionKind, containerId=$containerId)"
    }
}
