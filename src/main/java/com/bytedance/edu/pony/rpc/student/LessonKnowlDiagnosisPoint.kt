/*
 * Holds one diagnosis entry read from JSON by Gson: a nullable point, a dimension name and a
 * highlight flag, under the keys given by SerializedName. Each of hashCode, equals and toString
 * first calls PatchProxy.proxy and returns its result when isSupported is true; otherwise it runs
 * the field-based body below.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonKnowlDiagnosisPoint(
        @SerializedName("point")
        val point: Int?,
        @SerializedName("dim_name")
        val dimName: String?,
        @SerializedName("is_highlighted")
        val isHighlighted: Boolean?) {

    companion object {
        /**
         * JvmField makes this a static field on the class, shared by all instances and passed into
         * every PatchProxy call below.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14182)
        if (result.isSupported) {
            return result.result as Int
        }
        // Null fields count as 0, so point 2 with both other fields null gives (2*31+0)*31+0 =
        // 1922.
        return (((point?.hashCode() ?: 0) * 31 + (dimName?.hashCode()
                ?: 0)) * 31 + (isHighlighted?.hashCode() ?: 0))
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14183)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        } else if (other !is LessonKnowlDiagnosisPoint) {
            return false
        } else {
            (other as LessonKnowlDiagnosisPoint).let {
                return point == it.point && dimName == it.dimName && isHighlighted == it.isHighlighted
            }
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14186)
        if (result.isSupported) {
            return result.result as String
        }
        return "LessonKnowlDiagnosisPoint(point=$point, dimName=$dimName, isHighlighted=$isHighlighted)"
    }
}
