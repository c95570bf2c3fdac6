/*
 * Models the server's answer for a version 2.0 lesson map. It holds the remaining time, a
 * completion percentage kept as a string, the module paths, a lesson status decoded through
 * EnumIntSerializer and a status block. Every property except statusInfo is nullable, which shapes
 * equals and hashCode: a null equals only another null and hashes as 0. As in the other map
 * classes, each override first offers the call to PatchProxy.proxy and uses its result when
 * isSupported is true.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.StudentLessonStatus
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 地图2.0返回体
 */
data class LessonMapV2Response(
    @SerializedName("remaining_time") val remainingTime: Int?,
    @SerializedName("completion_percentage") val completionPercentage: String?,
    @SerializedName("module_paths") val modulePaths: List<LessonMapV2ModulePath>?,
    @SerializedName("lesson_status")
    @JsonAdapter(EnumIntSerializer::class) val lessonStatus: StudentLessonStatus?,
    @SerializedName("status_info") val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * completionPercentage is compared as text, so "50" and "50.0" are unequal. modulePaths must
     * match element by element in the same order.
     */
    override fun equals(other: Any?): Boolean {
        var res = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14237)
        if (res.isSupported) {
            return res.result as Boolean
        }
        if (this === other) return true

        if (other !is LessonMapV2Response) return false

        if (remainingTime != other.remainingTime) return false
        if (completionPercentage != other.completionPercentage) return false
        if (modulePaths != other.modulePaths) return false
        if (lessonStatus != other.lessonStatus) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    /**
     * statusInfo is folded in last and, unlike the other four, without a null fallback, because
     * its declared type is non-null. Example: with all nullable fields null the sum is still 0
     * after four steps, so the hash is 31*0 + statusInfo.hashCode().
     */
    override fun hashCode(): Int {
        var res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14236)
        if (res.isSupported) {
            return res.result as Int
        }
        var result = remainingTime?.hashCode() ?: 0
        result = 31 * result + (completionPercentage?.hashCode() ?: 0)
        result = 31 * result + (modulePaths?.hashCode() ?: 0)
        result = 31 * result + (lessonStatus?.hashCode() ?: 0)
        result = 31 * result + statusInfo.hashCode()
        return result
    }

    /**
     * Each module path and statusInfo print through their own toString.
     */
    override fun toString(): String {
        var res = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14238)
        if (res.isSupported) {
            return res.result as String
        }
        return "LessonMapV2Response(remainingTime=$remainingTime, completionPercentage=$completionPercentage, modulePaths=$modulePaths, lessonStatus=$lessonStatus, statusInfo=$statusInfo)"
    }


}
