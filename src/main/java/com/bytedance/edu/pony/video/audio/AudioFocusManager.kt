/*
 * Tracks Android audio focus for a video player. requestFocus asks AudioManager for STREAM_MUSIC
 * gain and keeps the responder. The system then reports changes to onAudioFocusChange, which
 * pauses, resumes or mutes through that responder. abandonFocus releases focus and drops the
 * responder.
 */
package com.bytedance.edu.pony.video.audio

import android.content.Context
import android.media.AudioManager

/**
 * 音频焦点管理，处理通话等外部情况对视频音频等影响
 * @param context 上下文
 */
class AudioFocusManager(context: Context) : AudioManager.OnAudioFocusChangeListener {

    private var audioManager: AudioManager? = null
    private var currentAudioFocus = AudioManager.AUDIOFOCUS_LOSS
    private var focusResponder: VideoFocusResponder? = null
    /**
     * Set when the focus request is refused, so that a later gain callback starts playback.
     */
    private var startRequested = false
    /**
     * Set by any full or transient loss, so that the next gain resumes playback. Only the gain
     * branch clears it.
     */
    private var pausedForLoss = false

    init {
        this.audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    interface VideoFocusResponder {
        fun playVideo()
        fun setMute(isMute: Boolean)
        fun pauseVideo()
    }

    /**
     * 申请音频焦点
     */
    fun requestFocus(responder: VideoFocusResponder) {
        // When full gain is already recorded, the method returns early and the previously stored
        // responder stays in place.
        if (currentAudioFocus == AudioManager.AUDIOFOCUS_GAIN) return
        this.focusResponder = responder
        val result = this.audioManager!!.requestAudioFocus(
            this, AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        if (AudioManager.AUDIOFOCUS_REQUEST_GRANTED == result) {
            this.currentAudioFocus = AudioManager.AUDIOFOCUS_GAIN
        } else {
            this.startRequested = true
        }
    }

    /**
     * 放弃音频焦点
     */
    fun abandonFocus() {
        this.startRequested = false
        this.audioManager!!.abandonAudioFocus(this)
        this.currentAudioFocus = AudioManager.AUDIOFOCUS_LOSS
        this.focusResponder = null
    }

    override fun onAudioFocusChange(focusChange: Int) {
        // A repeat of the last recorded value is ignored, so two LOSS callbacks in a row pause
        // only once.
        if (this.currentAudioFocus == focusChange) {
            return
        }
        this.currentAudioFocus = focusChange
        when (focusChange) {
            AudioManager.AUDIOFOCUS_GAIN, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT -> {
                // For example, a refused request followed by GAIN calls playVideo once and clears
                // both flags. A gain with neither flag set only unmutes.
                if (this.startRequested || this.pausedForLoss) {
                    this.focusResponder?.playVideo()
                    this.startRequested = false
                    this.pausedForLoss = false
                }
                this.focusResponder?.setMute(false)
            }
            AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                this.pausedForLoss = true
                this.focusResponder?.pauseVideo()
            }
            // Ducking mutes instead of pausing, and the next gain unmutes.
            AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> this.focusResponder?.setMute(true)
        }
    }
}
