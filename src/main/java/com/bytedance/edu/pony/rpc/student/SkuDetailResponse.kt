/*
 * Response holding a SkuInfo, a CourseInfo and a StatusInfo from the keys sku, course and
 * status_info. All three are non-null and take part in equals, hashCode and toString. Two
 * responses with equal sku and course but different status are therefore unequal. Each override
 * returns PatchProxy.proxy's result when isSupported is true and otherwise runs the field-based
 * body.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class SkuDetailResponse(
    @SerializedName("sku")
    val sku: SkuInfo,
    @SerializedName("course")
    val course: CourseInfo,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect,
                false, 14890
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        // The identity check returns true at once. Otherwise other must be a SkuDetailResponse,
        // and all three fields must be equal by their own equals.
        return if (this === other) true else {
            other is SkuDetailResponse &&
                    this.sku == other.sku &&
                    this.course == other.course &&
                    this.statusInfo == other.statusInfo
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                false, 14889
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // Folds in field order: (sku hash*31 + course hash)*31 + statusInfo hash.
        return (sku.hashCode() * 31 + course.hashCode()) * 31 + statusInfo.hashCode()
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14893
        )
        if (result.isSupported) {
            return result.result as String
        }
        var str = ""
        str += "SkuDetailResponse("
        str += "sku="
        str += sku.toString()
        str += ", "
        str += "course="
        str += course.toString()
        str += ", "
        str += "statusInfo="
        str += statusInfo.toString()
        str += ')'
        return str
    }
}
