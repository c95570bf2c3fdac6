/*
 * Callback that receives an audio comment together with its new play-state code.
 */
package com.bytedance.edu.common.question.widget

import com.bytedance.edu.common.question.api.AudioComment

interface IAudioEngineCallback {

    fun onUpdateAudioPlayState(playState: Int, audioComment: AudioComment)

}
