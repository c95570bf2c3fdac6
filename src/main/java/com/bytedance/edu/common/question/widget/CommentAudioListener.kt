/*
 * Contract for playing a comment's audio: start it from a given time, pause, resume, stop, seek
 * with an optional completion listener, and report the playback time and whether it can play.
 */
package com.bytedance.edu.common.question.widget

import com.bytedance.edu.common.question.api.AudioComment
import com.ss.ttvideoengine.SeekCompletionListener

interface CommentAudioListener {

    fun playCommentAudio(audioComment: AudioComment, startTime: Int)

    fun pauseAudio()

    fun resumeAudio()

    fun registerCallback(audioCallback: IAudioEngineCallback)

    fun stopCommentAudio()

    fun seekCommentTo(msec: Int, listener: SeekCompletionListener?)

    val curPlaybackTime: Int

    val isPlayable: Boolean
}
