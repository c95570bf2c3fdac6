/*
 * Carries a tutor's review as parsed by Gson: optional text, a head URL and a title, plus a single
 * audio comment or a mutable list of them, both nullable.
 */
package com.bytedance.edu.common.question.api

import com.google.gson.annotations.SerializedName

// 点评信息
data class CommentInfo(
    @SerializedName("comment")
    val comment: String?,
    @SerializedName("tutor_head_url")
    val headUrl: String,
    @SerializedName("comment_title")
    val commentTitle: String,
    @SerializedName("audio_comment") // 音频点评（单条）
    val audioComment: AudioComment?,
    @SerializedName("audio_comment_list") // 音频点评（多条）
    var audioCommentList: MutableList<AudioComment>?

) {
    companion object {
                @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
}
}
