/*
 * Models one question as Gson reads it: identifiers, raw and display text, a hint, option and
 * answer lists, a display order, a type and a snapshot ID. The question type goes through
 * EnumIntSerializer instead of Gson's default handling. equals, hashCode and toString each ask
 * PatchProxy first. Only when it reports isSupported as false do they compare, hash or print all
 * nine fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Answer
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Option
import com.bytedance.edu.pony.rpc.common.QuestionType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 题目
 */
data class Question(
    /**
     * 题ID
     */
    @SerializedName("question_id")
    val questionId: String,

    /**
     * 题内容
     */
    @SerializedName("content")
    val content: String,

    /**
     * 题目内容 - 用于展示
     */
    @SerializedName("display_content")
    val displayContent: String,

    /**
     * 提示文字
     */
    @SerializedName("hint_text")
    val hintText: String,

    /**
     * 选项详情
     */
    @SerializedName("options")
    val options: List<Option>,

    /**
     * 答案
     */
    @SerializedName("answers")
    val answers: List<Answer>,

    /**
     * 展示顺序
     */
    @SerializedName("seq")
    val seq: Int,

    /**
     * 题目类型
     */
    @SerializedName("ques_type")
    @JsonAdapter(EnumIntSerializer::class)
    val quesType: QuestionType,

    /**
     * 快照 ID
     */
    @SerializedName("snapshot_id")
    val snapshotId: String
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
    /**
     * Stops at the first field that differs; options and answers match only when they hold equal
     * elements in the same order.
     */
    override fun equals(other: Any?): Boolean {
        val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14739)
        if (patch.isSupported) {
            // The proxy's result must be a Boolean here, otherwise the cast throws
            // ClassCastException.
            return patch.result as Boolean
        }
        if (this === other) return true
        if (other !is Question) return false
        if (questionId != other.questionId) return false
        if (content != other.content) return false
        if (displayContent != other.displayContent) return false
        if (hintText != other.hintText) return false
        if (options != other.options) return false
        if (answers != other.answers) return false
        if (seq != other.seq) return false
        if (quesType != other.quesType) return false
        if (snapshotId != other.snapshotId) return false

        return true
    }

    override fun hashCode(): Int {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14738)
        if (patch.isSupported) {
            return patch.result as Int
        }
        // Field order here matches equals. A new field has to be added to equals, hashCode and
        // toString alike so that equal questions keep equal hashes.
        var result = questionId.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + displayContent.hashCode()
        result = 31 * result + hintText.hashCode()
        result = 31 * result + options.hashCode()
        result = 31 * result + answers.hashCode()
        // Int.hashCode() is the value itself, and two more steps follow. Raising seq by 1
        // therefore raises the final result by 31 * 31 = 961, with Int overflow wrapping around.
        result = 31 * result + seq.hashCode()
        result = 31 * result + quesType.hashCode()
        result = 31 * result + snapshotId.hashCode()
        return result
    }
    override fun toString(): String {
        val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14741)
        if (patch.isSupported) {
            return patch.result as String
        }
        // Prints every field, including the full content and answer list, so the text can be long.
        return "Question(questionId=$questionId, content=$content, displayContent=$displayContent, hintText=$hintText, options=$options, answers=$answers, seq=$seq, quesType=$quesType, snapshotId=$snapshotId)"
    }


}
