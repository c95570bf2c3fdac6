/*
 * Holds one lesson recommendation as Gson reads it from JSON. Every field is nullable, so a
 * missing key leaves that field null. The kind and priority enums are converted through
 * EnumIntSerializer instead of Gson's default enum handling. The hand-written equals, hashCode and
 * toString replace the data-class versions, so a new field must be added to all three. Each of
 * them first asks PatchProxy for a redirected result and runs its own body only when none is
 * supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonKind
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonRecommendInfo(
    @SerializedName("lesson_id")
    val lessonId: Long?,
    @SerializedName("lesson_name")
    val lessonName: String?,
    @SerializedName("lesson_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonKind: LessonKind?,
    @SerializedName("lesson_priority")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonPriority: LessonPriorityLevel?,
    @SerializedName("recommend_text")
    val recommendText: String?
) {
    companion object {
        // Hotfix hook: when set, PatchProxy may supply the result of a method instead of its body.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // The redirected result is cast to Boolean, so a redirect for this method must return one.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14275)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is LessonRecommendInfo) {
            return false
        }
        val lessonRecommendInfo: LessonRecommendInfo = other as LessonRecommendInfo
        // Compares the five fields in declaration order and stops at the first mismatch. Kotlin's
        // == is null-safe, so two nulls count as equal.
        return if (lessonId == lessonRecommendInfo.lessonId) if (lessonName == lessonRecommendInfo.lessonName) if (lessonKind == lessonRecommendInfo.lessonKind) if (lessonPriority == lessonRecommendInfo.lessonPriority) recommendText == lessonRecommendInfo.recommendText else false else false else false else false
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14274)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            // Folds the fields with multiplier 31, and a null field adds 0. With lessonId = 5 and
            // the rest null, the steps give 5, 155, 4805, 148955 and then 4617605.
            var result = if (lessonId != null) lessonId.hashCode() else 0
            result = 31 * result + if (lessonName != null) lessonName.hashCode() else 0
            result = 31 * result + if (lessonKind != null) lessonKind.hashCode() else 0
            result = 31 * result + if (lessonPriority != null) lessonPriority.hashCode() else 0
            31 * result + if (recommendText != null) recommendText.hashCode() else 0
        }
    }

    override fun toString(): String {
        // Null fields print as "null" inside the string.
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14278)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "LessonRecommendInfo(lessonId=$lessonId, lessonName=$lessonName, lessonKind=$lessonKind, lessonPriority=$lessonPriority, recommendText=$recommendText)"
    }

}
