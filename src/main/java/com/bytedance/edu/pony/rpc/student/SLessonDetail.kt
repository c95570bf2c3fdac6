/*
 * Carries one lesson's detail between JSON and Kotlin through Gson, with each property bound to a
 * snake_case key by @SerializedName. Because equals, hashCode and toString are written out by
 * hand, the data class does not generate them, and each one first asks PatchProxy.proxy whether it
 * takes over the call. A new property must be added to all three by hand.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.TeacherInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class SLessonDetail(
        @SerializedName("lesson_group_id")
        val lessonGroupId:Long,
        @SerializedName("data_format_version")
        val dataFormatVersion:String,
        @SerializedName("lesson_kind_name")
        val lessonKindName:String,
        @SerializedName("lesson_name")
        val lessonName:String,
        @SerializedName("lesson_description")
        val lessonDescription:String,
        @SerializedName("recomm_reason")
        val recommReason:RecommReason,
        @SerializedName("teacher_info")
        val teacherInfo:TeacherInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // When the proxy reports isSupported, its result replaces the whole comparison and must be
        // a Boolean, or the cast throws.
        val patchProxy = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14831)
        if (patchProxy.isSupported) {
            return patchProxy.result as Boolean
        }
        if (this === other) return true

        if (other !is SLessonDetail) return false

        // Fields are checked in declaration order and the first mismatch returns false;
        // recommReason and teacherInfo compare through their own equals.
        if (lessonGroupId != other.lessonGroupId) return false
        if (dataFormatVersion != other.dataFormatVersion) return false
        if (lessonKindName != other.lessonKindName) return false
        if (lessonName != other.lessonName) return false
        if (lessonDescription != other.lessonDescription) return false
        if (recommReason != other.recommReason) return false
        if (teacherInfo != other.teacherInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14830)
        if (patchProxy.isSupported) {
            return patchProxy.result as Int
        }
        // Uses the same fields as equals so equal objects hash alike: lessonGroupId 5 hashes to 5,
        // and a dataFormatVersion of "1" (hash 49) then gives 31*5+49 = 204.
        var result = lessonGroupId.hashCode()
        result = 31 * result + dataFormatVersion.hashCode()
        result = 31 * result + lessonKindName.hashCode()
        result = 31 * result + lessonName.hashCode()
        result = 31 * result + lessonDescription.hashCode()
        result = 31 * result + recommReason.hashCode()
        result = 31 * result + teacherInfo.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxy = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14832)
        if (patchProxy.isSupported) {
            return patchProxy.result as String
        }
        return """SLessonDetail(lessonGroupId=$lessonGroupId, dataFormatVersion=$dataFormatVersion, lessonKindName=$lessonKindName, lessonName=$lessonName, lessonDescription=$lessonDescription, recommReason=$recommReason, teacherInfo=$teacherInfo)"""
    }
}
