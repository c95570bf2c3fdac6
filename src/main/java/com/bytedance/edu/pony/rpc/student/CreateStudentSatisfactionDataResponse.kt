/*
 * Models a response holding an optional need_adjustment flag and a required status_info, which
 * Gson maps from JSON through the SerializedName keys. Each of hashCode, equals and toString first
 * calls PatchProxy.proxy and returns its result when isSupported is true. Otherwise it computes
 * the usual data-class value from the two fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CreateStudentSatisfactionDataResponse(
    @SerializedName("need_adjustment")
    val needAdjustment: Boolean?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        /**
         * Static field shared by every instance and passed to each PatchProxy.proxy call below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            13386
        )
        if (patch.isSupported) {
            return patch.result as Int
        } else return run {
            // A null flag hashes as 0 and true hashes as 1231, so with a status hash h the result
            // is 1231*31 + h = 38161 + h.
            var result = needAdjustment?.hashCode() ?: 0
            result = result * 31 + statusInfo.hashCode()
            result
        }

    }

    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(
            arrayOf<Any?>(other),
            this,
            changeQuickRedirect,
            false,
            13388
        )
        if (patch.isSupported) {
            return patch.result as Boolean
        } else if (this === other) return true
        // Null or another type gives false; the nullable flag compares with ==, so null matches
        // only null.
        if (other !is CreateStudentSatisfactionDataResponse) return false
        return needAdjustment == other.needAdjustment &&
                statusInfo == other.statusInfo

    }

    override fun toString(): String {
        val patch = PatchProxy.proxy(
            arrayOf<Any>(),
            this,
            changeQuickRedirect,
            false,
            13389
        )
        if (patch.isSupported) {
            return patch.result as String
        } else return run {
            ("CreateStudentSatisfactionDataResponse(needAdjustment=$needAdjustment, " +
                    "statusInfo=$statusInfo)")
        }

    }

}
