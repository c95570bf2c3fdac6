/*
 * Keeps the CommentInfo given by setData. updatePlayIcon writes a play state into its audio
 * comment.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bytedance.edu.common.question.api.CommentInfo

class CommentView constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    var commentAudioListener: CommentAudioListener? = null

    private lateinit var commentInfo: CommentInfo

    fun setData(commentInfo: CommentInfo) {
        this.commentInfo = commentInfo
    }

    /**
     * setData must be called first, because commentInfo is lateinit. When there is no audio
     * comment, nothing is written.
     */
    fun updatePlayIcon(playState: Int) {
        commentInfo.audioComment?.playState = playState
    }

}
