/*
 * Holds the mutable playback data for one audio comment, including its state, progress and video
 * model.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

import com.ss.ttvideoengine.model.VideoModel

class ConsultingAudioComment {
    var isPlayed: Boolean = false
    var isTouching = false
    var videoId: String = ""
        set(value) {
            field = value
        }
    var playState: AudioPlayState = AudioPlayState.IDLE
        set(value) {
        field = value
    }
    var videoModel: VideoModel? = null
    var duration: Int = 0
    var progress: Int = 0
    var position: Int = 0
}
