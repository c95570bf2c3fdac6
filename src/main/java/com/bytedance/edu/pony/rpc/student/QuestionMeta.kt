/*
 * Describes a question as Gson maps it: an id, two type enums, a name, image strings, a count and
 * a snapshot id. Both enum fields go through EnumIntSerializer, so quesType and quesTeachType
 * share one conversion. equals, hashCode and toString each ask PatchProxy first and otherwise use
 * all seven fields in constructor order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.QuestionType
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class QuestionMeta(@SerializedName("ques_id") val quesId: String,
                        @JsonAdapter(EnumIntSerializer::class)
                        @SerializedName("ques_type") val quesType: QuestionType,
                        @JsonAdapter(EnumIntSerializer::class)
                        @SerializedName("ques_teach_type") val quesTeachType: QuestionType,
                        @SerializedName("ques_name") val quesName: String,
                        @SerializedName("images") val images: List<String>,
                        @SerializedName("su_ques_num") val suQuesNum: Int,
                        @SerializedName("snapshot_id") val snapshotId: String) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14769)

        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }

        if (this === other) return true
        if (other !is QuestionMeta) return false

        // Fields are checked in declaration order and the first mismatch returns false; images
        // must match element by element in the same order.
        if (quesId != other.quesId) return false
        if (quesType != other.quesType) return false
        if (quesTeachType != other.quesTeachType) return false
        if (quesName != other.quesName) return false
        if (images != other.images) return false
        if (suQuesNum != other.suQuesNum) return false
        if (snapshotId != other.snapshotId) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14768)

        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as Int)
        }

        // Folds the seven field hashes left to right with multiplier 31, matching the fields
        // equals checks; Int arithmetic wraps on overflow instead of failing.
        var result = quesId?.hashCode() ?: 0
        result = 31 * result + (quesType?.hashCode() ?: 0)
        result = 31 * result + (quesTeachType?.hashCode() ?: 0)
        result = 31 * result + (quesName?.hashCode() ?: 0)
        result = 31 * result + (images?.hashCode() ?: 0)
        // An Int hashes to its own value, so a suQuesNum of 3 adds exactly 3 after the running
        // total is multiplied by 31; for example, a running 10 becomes 313.
        result = 31 * result + suQuesNum.hashCode()
        result = 31 * result + (snapshotId?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14771)

        if (patchProxyResult.isSupported) {
            return (patchProxyResult.result as String)
        }

        // Prints every field, including the whole images list, so the text grows with the number
        // of images.
        return "QuestionMeta(quesId=$quesId, quesType=$quesType, quesTeachType=$quesTeachType, quesName=$quesName, images=$images, suQuesNum=$suQuesNum, snapshotId=$snapshotId)"
    }
}
