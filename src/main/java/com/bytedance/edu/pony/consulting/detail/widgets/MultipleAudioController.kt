/*
 * Plays one audio comment at a time and reports its playback state to a single registered
 * IAudioEngineCallback. playCommentAudio builds the engine on first use, stops any current
 * playback, loads a new source only when the comment differs from the loaded one, then sets the
 * start time and plays. Engine events become AudioPlayState values tagged with
 * mConsultingAudioComment. pauseAudio clears that comment so the next play reloads its source, and
 * release drops the engine so the next play builds a new one.
 */
package com.bytedance.edu.pony.consulting.detail.widgets

import android.content.Context
import com.ss.ttvideoengine.PreloaderVideoModelItem
import com.ss.ttvideoengine.Resolution
import com.ss.ttvideoengine.TTVideoEngine
import com.ss.ttvideoengine.VideoEngineSimpleCallback
import com.ss.ttvideoengine.model.IVideoModel
import com.ss.ttvideoengine.net.TTHTTPNetwork
import com.ss.ttvideoengine.utils.Error
import com.ss.ttvideoengine.utils.TTVideoEngineLog

/**
 * Holds one TTVideoEngine, created on the first play and reused for later comments until release.
 * Every state change is reported with the current comment.
 */
class MultipleAudioController(private val mContext: Context) {

    /**
     * Null until the first play and again after release.
     */
    private var commentMediaPlayer: TTVideoEngine? = null // 评论音频播放器
    /**
     * Holds one listener, and a later registration replaces it; it is read when each event fires,
     * so registering after the engine exists still works.
     */
    private var audioCallback: IAudioEngineCallback? = null
    /**
     * Stands for the loaded source: it decides whether a play must set a new model and tags every
     * reported state; it is null after pause.
     */
    private var mConsultingAudioComment: ConsultingAudioComment? = null

    fun registerCallback(audioCallback: IAudioEngineCallback) {
        this.audioCallback = audioCallback
    }

    /**
     * 播放音频
     */
    fun playCommentAudio(
            consultingAudioComment: ConsultingAudioComment,
            startTime: Int
    ) {
        // Stops whatever is playing so the new source and start time begin from a fresh play.
        if (commentMediaPlayer != null) {
            commentMediaPlayer?.stop()
        }
        if (commentMediaPlayer == null) {
            if (commentMediaPlayer != null) {
                commentMediaPlayer?.releaseAsync()
            }
            // Runs only while no engine exists; the listener below reads audioCallback and
            // mConsultingAudioComment when events arrive, not at creation.
            val engine = TTVideoEngine(mContext, 0)
            TTVideoEngineLog.turnOn(1, 1)
            // 引擎播放参数
            engine.setIntOption(400, 1)
            engine.setIntOption(28, 2)
            engine.setIntOption(160, 1)
            engine.setIntOption(21, 1)
            engine.setIntOption(8, 1)
            engine.setIntOption(7, 1)
            engine.setNetworkClient(TTHTTPNetwork())
            engine.setVideoEngineSimpleCallback(object : VideoEngineSimpleCallback() {
                override fun onPrepare(engine: TTVideoEngine?) {
                    audioCallback?.onUpdateAudioPlayState(AudioPlayState.PREPARING, mConsultingAudioComment)
                }

                override fun onPrepared(engine: TTVideoEngine?) {
                    audioCallback?.onUpdateAudioPlayState(AudioPlayState.PLAYING, mConsultingAudioComment)
                }

                override fun onLoadStateChanged(engine: TTVideoEngine?, loadState: Int) {
                    // A playable load state maps to PLAYING and a stall maps back to PREPARING;
                    // other load states report nothing.
                    if (loadState == TTVideoEngine.LOAD_STATE_PLAYABLE) {
                        audioCallback?.onUpdateAudioPlayState(AudioPlayState.PLAYING, mConsultingAudioComment)
                    } else if (loadState == TTVideoEngine.LOAD_STATE_STALLED) {
                        audioCallback?.onUpdateAudioPlayState(AudioPlayState.PREPARING, mConsultingAudioComment)
                    }
                }

                override fun onCompletion(engine: TTVideoEngine) {
                    audioCallback?.onUpdateAudioPlayState(AudioPlayState.COMPLETED, mConsultingAudioComment)
                }

                override fun onError(error: Error) {
                    audioCallback?.onUpdateAudioPlayState(AudioPlayState.ERROR, mConsultingAudioComment)
                }
            })
            commentMediaPlayer = engine
        }
        // Compared with equals, so replaying the loaded comment at startTime 5000 keeps the model
        // and only seeks and plays.
        if (consultingAudioComment != mConsultingAudioComment) {
            onSetVideoSource(commentMediaPlayer!!, consultingAudioComment)
            mConsultingAudioComment = consultingAudioComment
        }
        // Reports PREPARING at once for the requested comment, before the engine's own onPrepare
        // arrives.
        audioCallback?.onUpdateAudioPlayState(AudioPlayState.PREPARING, consultingAudioComment)
        commentMediaPlayer!!.setStartTime(startTime)
        commentMediaPlayer!!.play()
    }

    /**
     * 暂停音频
     */
    fun pauseAudio() {
        if (commentMediaPlayer != null) {
            commentMediaPlayer?.pause()
        }
        if (commentMediaPlayer != null) {
            commentMediaPlayer?.setDirectURL("")
        }
        audioCallback?.onUpdateAudioPlayState(AudioPlayState.PAUSED, mConsultingAudioComment)
        // Clearing it makes the next playCommentAudio set the model again, even for the same
        // comment.
        mConsultingAudioComment = null
    }

    /**
     * 获取音频的时间
     */
    fun getCurPlaybackTime(): Int {
        // Returns 0 when no engine exists.
        return if (commentMediaPlayer != null) {
            commentMediaPlayer?.currentPlaybackTime ?: 0
        } else {
            0
        }
    }

    /**
     * 设置音频engine的音频文件
     */
    private fun onSetVideoSource(
            mediaPlayer: TTVideoEngine,
            consultingAudioComment: ConsultingAudioComment
    ) {
        // The as? cast yields null when videoModel is not an IVideoModel, and the engine receives
        // that null.
        mediaPlayer.setVideoModel(consultingAudioComment.videoModel as? IVideoModel)
    }

    /**
     * 预加载音频
     */
    fun preload(consultingAudioComment: ConsultingAudioComment) {
        // Queues the work on the engine class's static preloader, so no player instance is needed.
        val task = PreloaderVideoModelItem(consultingAudioComment.videoModel, Resolution.Undefine, 400, false)
        TTVideoEngine.addTask(task)
    }

    /**
     * 释放播放器
     */
    fun release() {
        commentMediaPlayer?.releaseAsync()
        // Clearing the field makes the next playCommentAudio build and configure a new engine.
        commentMediaPlayer = null
    }
}
