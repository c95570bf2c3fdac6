/*
 * Tells where a lesson came from: a source type converted through EnumIntSerializer, an integer
 * label kind and a text content. Unlike the nullable-field siblings, all three properties are
 * declared non-null. Because of that, hashCode calls each field's hashCode directly with no null
 * branch. Equality, hashing and the text form are hand-written, and each yields to a hotfix
 * redirect when PatchProxy reports one.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonScoreFeedbackType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 *  课程来源
 */
data class LessonSource(
    // 课程来源类型
    @SerializedName("lesson_source_type")
    @JsonAdapter(EnumIntSerializer::class)
    val lessonSourceType: LessonScoreFeedbackType,
    @SerializedName("label_kind")
    val labelKind: Int,
    @SerializedName("content")
    val content: String
) {
    companion object {
        // Hotfix hook: when set, PatchProxy may supply the result of a method instead of its body.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // If the redirect is not supported, the body below runs as normal.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14290)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is LessonSource) {
            return false
        }
        val lessonSource: LessonSource = other as LessonSource
        // Compares source type, then label kind, then content, and returns false at the first
        // difference.
        return if (lessonSourceType == lessonSource.lessonSourceType) if (labelKind == lessonSource.labelKind) content == lessonSource.content else false else false
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14289)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            // With labelKind = 2, content "A" (hash 65) and source-type hash h, the result is 31 *
            // (31h + 2) + 65, which is 961h + 127.
            var result = lessonSourceType.hashCode()
            result = 31 * result + labelKind.hashCode()
            31 * result + content.hashCode()
        }
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14291)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "LessonSource(" +
                "lessonSourceType=$lessonSourceType, labelKind=$labelKind, content=$content)"
    }

}
