/*
 * Carries a tutor's text comment, head image URL, one AudioComment and a list of AudioComment
 * entries as parsed from JSON. Equality and hashing cover all four fields, so two instances match
 * only when every field matches, including the list element by element in order. Every override
 * first tries PatchProxy.proxy and returns the supported result before running its own logic.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CommentInfo(@SerializedName("comment") val comment: String,
                       @SerializedName("tutor_head_url") val tutorHeadUrl: String,
                       @SerializedName("audio_comment") val audioComment: AudioComment,
                       @SerializedName("audio_comment_list") val audioCommentList: List<AudioComment>) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13160)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CommentInfo) return false

        if (comment != other.comment) return false
        if (tutorHeadUrl != other.tutorHeadUrl) return false
        if (audioComment != other.audioComment) return false
        // List equality compares size and elements in order, relying on AudioComment's own equals.
        if (audioCommentList != other.audioCommentList) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13159)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = comment.hashCode()
        result = 31 * result + tutorHeadUrl.hashCode()
        result = 31 * result + audioComment.hashCode()
        // List hashCode depends on element order, so the same comments in another order usually
        // hash differently.
        result = 31 * result + audioCommentList.hashCode()
        return result
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13163)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        // The list is rendered through its own toString, so every AudioComment appears inline in
        // the output.
        return "CommentInfo(comment=$comment, tutorHeadUrl=$tutorHeadUrl, audioComment=$audioComment, audioCommentList=$audioCommentList)"
    }
}
