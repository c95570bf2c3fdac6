/*
 * Stands in for a CommentAudioListener when no comment audio can be played: it reports that
 * nothing is playable and that the playback time is 0, and every registration, playback, seek,
 * pause, resume and stop call does nothing. Two of these calls pass through PatchProxy before
 * returning.
 */
package com.bytedance.edu.common.question.widget

import com.bytedance.edu.common.question.api.AudioComment
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.ss.ttvideoengine.SeekCompletionListener

class DefaultAudioCommentImpl : CommentAudioListener {
    override fun registerCallback(audioCallback: IAudioEngineCallback) {
        if (PatchProxy.proxy(arrayOf(audioCallback),this, changeQuickRedirect, false, 544).isSupported) {
            return
        }

    }

    /**
     * Always false, so callers can tell that no comment audio is available from this listener.
     */
    override val isPlayable: Boolean get() {
        return false
    }

    override val curPlaybackTime: Int get() {
        return 0
    }

    override fun seekCommentTo(msec: Int, listener: SeekCompletionListener?) {
    }

    override fun playCommentAudio(audioComment: AudioComment, startTime: Int) {
        if (PatchProxy.proxy(arrayOf(audioComment, startTime),this, changeQuickRedirect, false, 543).isSupported) {
            return
        }

    }

    override fun pauseAudio() {
    }

    override fun stopCommentAudio() {
    }

    override fun resumeAudio() {
    }

    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
