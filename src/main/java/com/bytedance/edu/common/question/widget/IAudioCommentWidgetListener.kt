/*
 * Callbacks a widget raises when the user starts or stops dragging an audio comment's progress
 * bar, with the seek value on stop, or clicks the comment.
 */
package com.bytedance.edu.common.question.widget

import com.bytedance.edu.common.question.api.AudioComment

interface IAudioCommentWidgetListener {

    /**
     * 进度条拖动开始
     */
    fun onStartTracking(audioComment: AudioComment)

    /**
     * 进度条拖动结束
     */
    fun onStopTracking(audioComment: AudioComment?, userSeek: Int)

    /**
     * click comment tv
     */
    fun onClickWidget(audioComment: AudioComment?)

}
