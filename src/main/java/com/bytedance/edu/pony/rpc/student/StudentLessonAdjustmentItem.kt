/*
 * Describes one lesson adjustment by its kind, id, count, text, comment title and comment text,
 * each nullable and read from its snake_case JSON key. Only the kind goes through
 * EnumIntSerializer by way of Gson's JsonAdapter. equals, hashCode and toString all cover the six
 * fields in declaration order, so a field added later must join all three for equal items to keep
 * hashing alike.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonAdjustmentKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonAdjustmentItem(
    @SerializedName("adjustment_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val adjustmentKind: LessonAdjustmentKind?,
    @SerializedName("adjustment_id")
    val adjustmentId: Int?,
    @SerializedName("adjustment_count")
    val adjustmentCount: Int?,
    @SerializedName("adjustment_text")
    val adjustmentText: String?,
    @SerializedName("adjustment_comment_title")
    val adjustmentCommentTitle: String?,
    @SerializedName("adjustment_comment_text")
    val adjustmentCommentText: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Returns false at the first field that differs, so two items whose fields are all null
        // are equal.
        if (other !is StudentLessonAdjustmentItem) return false
        if (adjustmentKind != other.adjustmentKind) return false
        if (adjustmentId != other.adjustmentId) return false
        if (adjustmentCount != other.adjustmentCount) return false
        if (adjustmentText != other.adjustmentText) return false
        if (adjustmentCommentTitle != other.adjustmentCommentTitle) return false
        if (adjustmentCommentText != other.adjustmentCommentText) return false
        return true
    }

    override fun hashCode(): Int {
        // An enum's hashCode is identity based, so this result can change between runs. With only
        // a count of 2 set, the running value goes 0, 0, 2, 62, 1922, 59582.
        var result = adjustmentKind?.hashCode() ?: 0
        result = 31 * result + (adjustmentId?.hashCode() ?: 0)
        result = 31 * result + (adjustmentCount?.hashCode() ?: 0)
        result = 31 * result + (adjustmentText?.hashCode() ?: 0)
        result = 31 * result + (adjustmentCommentTitle?.hashCode() ?: 0)
        result = 31 * result + (adjustmentCommentText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "StudentLessonAdjustmentItem(adjustmentKind=$adjustmentKind, adjustmentId=$adjustmentId, adjustmentCount=$adjustmentCount, adjustmentText=$adjustmentText, adjustmentCommentTitle=$adjustmentCommentTitle, adjustmentCommentText=$adjustmentCommentText)"
    }

}
