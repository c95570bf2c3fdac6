/*
 * Base view that plays one question's audio through a single TTVideoEngine and reports progress as
 * play states. setData stores the question meta and exam type. createPlayer builds the engine
 * once, wires its callbacks and loads a URL. playAudio, pauseAudio and onPageSelected then drive
 * the engine, and destroy releases it. Every state change, from callers or engine callbacks, goes
 * through notifyAudioUI into audioState.
 */
package com.bytedance.edu.common.question.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.bytedance.edu.common.question.api.AudioPlayState
import com.bytedance.edu.common.question.api.QuestionMeta
import com.bytedance.edu.common.question.util.DefaultVideoEngineListener
import com.bytedance.edu.common.question.util.QuestionConfiguration
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.utils.Error

abstract class AbsAudioView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : RelativeLayout(
    context, attributeSet
) {
    /**
     * Set only by setData; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var questionMeta: QuestionMeta
    var audioListener: AudioListener? = null

    /**
     * Mirrors the last state passed to notifyAudioUI, starting at 0; pauseAudio reads it.
     */
    var audioState: Int = 0

    /**
     * Null until createPlayer and again after destroy; members use safe calls, so they do nothing
     * while it is null.
     */
    var mediaPlayer: TTVideoEngine? = null
    /**
     * Counts engine errors; reset to 0 on completion and on every createPlayer call.
     */
    var retryCount: Int = 0
    var mExamType: Int = 0
    var mPageSelected: Boolean = false

    private var eaCDNPrefix = ""

    /**
     * Subclasses overriding this should call super, or audioState stops tracking what pauseAudio
     * checks.
     */
    open fun notifyAudioUI(@AudioPlayState state: Int) {
        audioState = state
    }

    private fun releasePlayer() {
        mediaPlayer?.let {
            // Detaching the listener first keeps stop and release from firing callbacks into this
            // view; nulling the field makes the next createPlayer build a fresh engine.
            it.setListener(null)
            it.stop()
            it.releaseAsync()
        }
        mediaPlayer = null
    }

    open fun playAudio() {
        mediaPlayer?.run {
            play()
            audioListener?.onPlay()
            // already loaded: report as prepared, otherwise as still preparing
            if (this.loadState == TTVideoEngine.LOAD_STATE_PLAYABLE) {
                notifyAudioUI(AudioPlayState.PLAYING)
            } else {
                notifyAudioUI(AudioPlayState.PREPARING)
            }
        }
    }

    open fun setData(examinationId: String, eaCDNPrefix: String, questionMeta: QuestionMeta, examType: Int) {
        this.eaCDNPrefix = eaCDNPrefix
        this.questionMeta = questionMeta
        this.mExamType = examType
    }

    /**
     * Deselecting pauses, but selecting again does not resume playback.
     */
    open fun onPageSelected(selected: Boolean) {
        this.mPageSelected = selected
        if (!selected) {
            pauseAudio()
        }
    }

    open fun pauseAudio() {
        if (audioState == 2) {
            // Pauses only if the engine reports started; PAUSED is published before the engine
            // call.
            mediaPlayer?.takeIf {
                it.isStarted
            }?.run {
                notifyAudioUI(AudioPlayState.PAUSED)
                pause()
            }
        }
    }

    open fun destroy() {
        releasePlayer()
    }

    /**
     * Example: prefix "p/" with relativeUrl "a.mp3", which has no scheme, gives key "p/a.mp3". The
     * engine is reused across calls; only its source changes.
     */
    fun createPlayer(eaCDNPrefix: String, relativeUrl: String, id: String) {
        val uri = Uri.parse(relativeUrl)
        var playerKey = relativeUrl
        // relative urls are resolved against the CDN prefix
        if (uri.scheme.isNullOrEmpty() && eaCDNPrefix.isNotEmpty()) {
            playerKey = eaCDNPrefix + relativeUrl
        }
        if (mediaPlayer == null) {
            val netRTTLevel = TTVideoEngine.mNetworkRTTLevelListener
            mediaPlayer =
                    TTVideoEngine(context.applicationContext, 0)
            mediaPlayer?.setIntOption(28, 2)
            mediaPlayer?.setIntOption(160, 1)
            mediaPlayer?.setIntOption(21, 1)
            mediaPlayer?.setNetworkClient(QuestionConfiguration.playerNetClient)
            mediaPlayer?.setListener(object : DefaultVideoEngineListener() {
                // Preparation is reported as PLAYING.
                override fun onPrepared(engine: TTVideoEngine?) {
                    notifyAudioUI(AudioPlayState.PLAYING)
                    audioListener?.onPlayerStateSuccess()
                }

                override fun onCompletion(engine: TTVideoEngine) {
                    retryCount = 0
                    notifyAudioUI(AudioPlayState.COMPLETED)
                }

                override fun onError(error: Error) {
                    retryCount++
                    notifyAudioUI(AudioPlayState.ERROR)
                    audioListener?.onPlayerStateError(Throwable(error.toString()))
                }
            })
        }

        // Runs whether or not the engine is new, so each call resets state to IDLE and retryCount
        // to 0.
        mediaPlayer?.setDirectUrlUseDataLoader(playerKey, id)
        retryCount = 0
        notifyAudioUI(AudioPlayState.IDLE)
    }

    interface AudioListener {
        fun onPlayerStateSuccess()
        fun onPlayerStateError(throwable: Throwable)
        fun onPlay()
    }

}
