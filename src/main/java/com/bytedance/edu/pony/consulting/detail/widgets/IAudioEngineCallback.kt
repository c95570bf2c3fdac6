package com.bytedance.edu.pony.consulting.detail.widgets

/**
 * Reports playback state changes, along with the related comment or null.
 */
interface IAudioEngineCallback {
    fun onUpdateAudioPlayState(playState: AudioPlayState, consultingAudioComment: ConsultingAudioComment?)
}
