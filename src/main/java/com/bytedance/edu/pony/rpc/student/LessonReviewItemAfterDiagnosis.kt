/*
 * Describes one review adjustment made after a diagnosis, mapped from snake_case JSON keys by
 * Gson. The review kind is converted through EnumIntSerializer, and every field is null when its
 * key is absent. These instances are the list elements that LessonReviewAfterDiagnosis compares
 * and hashes, so the equals and hashCode here decide when two adjustment lists match. As in the
 * sibling classes, each overridden method yields to a hotfix redirect when PatchProxy reports it
 * as supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonReviewKind
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonReviewItemAfterDiagnosis(
    @SerializedName("review_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val reviewKind: LessonReviewKind?,
    @SerializedName("adjustment_count")
    val adjustmentCount: Int?,
    @SerializedName("adjustment_text")
    val adjustmentText: String?,
    @SerializedName("adjustment_comment_text")
    val adjustmentCommentText: String?,
    @SerializedName("adjustment_id")
    val adjustmentId: Int?,
    @SerializedName("adjustment_title")
    val adjustmentTitle: String?
) {
    companion object {
        // Hotfix hook: when set, PatchProxy may supply the result of a method instead of its body.
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        // The argument array carries other, so a redirect can see the object being compared.
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14285)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) {
            return true
        }
        if (other !is LessonReviewItemAfterDiagnosis) {
            return false
        }
        val lessonReviewItemAfterDiagnosis: LessonReviewItemAfterDiagnosis = other as LessonReviewItemAfterDiagnosis
        // Checks the six fields in declaration order and stops at the first mismatch. On the boxed
        // Int? fields, == compares values, not identity.
        return if (reviewKind == lessonReviewItemAfterDiagnosis.reviewKind) if (adjustmentCount == lessonReviewItemAfterDiagnosis.adjustmentCount) if (adjustmentText == lessonReviewItemAfterDiagnosis.adjustmentText) if (adjustmentCommentText == lessonReviewItemAfterDiagnosis.adjustmentCommentText) if (adjustmentId == lessonReviewItemAfterDiagnosis.adjustmentId) adjustmentTitle == lessonReviewItemAfterDiagnosis.adjustmentTitle else false else false else false else false else false
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14284)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            // Uses multiplier 31 with 0 for null, and an Int hashes to its own value. With
            // adjustmentCount = 2, adjustmentId = 3 and the rest null, the steps give 0, 2, 62,
            // 1922, 59585 and then 1847135.
            var result = if (reviewKind != null) reviewKind.hashCode() else 0
            result = 31 * result + if (adjustmentCount != null) adjustmentCount.hashCode() else 0
            result = 31 * result + if (adjustmentText != null) adjustmentText.hashCode() else 0
            result = 31 * result + if (adjustmentCommentText != null) adjustmentCommentText.hashCode() else 0
            result = 31 * result + if (adjustmentId != null) adjustmentId.hashCode() else 0
            // The last field is folded into the returned value rather than stored, so any new
            // field has to go before this line.
            31 * result + if (adjustmentTitle != null) adjustmentTitle.hashCode() else 0
        }
    }

    override fun toString(): String {
        // The fallback string lists all six fields, with absent ones printed as "null".
        val patchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14287)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "LessonReviewItemAfterDiagnosis(reviewKind=$reviewKind, adjustmentCount=$adjustmentCount, adjustmentText=$adjustmentText, adjustmentCommentText=$adjustmentCommentText, adjustmentId=$adjustmentId, adjustmentTitle=$adjustmentTitle)"
    }
}
