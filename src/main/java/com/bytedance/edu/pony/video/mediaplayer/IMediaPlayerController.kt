/*
 * Declares the playback commands and queries the UI uses, keeping play and pause requested by
 * callers apart from the passive ones the player triggers itself.
 */
package com.bytedance.edu.pony.video.mediaplayer

import com.bytedance.edu.pony.video.datasource.IVideoDataSource

/**
 * @description MediaPlayer与UI交互的接口
 */
interface IMediaPlayerController {
    /**
     * play()
     *
     * 主动播放
     * */
    fun play()

    /**
     * passivePlay()
     *
     * 非外部主动调用，而是播放器内部被动触发播放，以区别业务层上的调用
     * */
    fun passivePlay()

    /**
     * pause()
     *
     * 主动暂停
     * */
    fun pause()

    /**
     * passivePause()
     * 被动触发（非主动调用）的暂停
     * */
    fun passivePause()

    fun stop()

    fun setVolume(volume: Float)

    fun getVolume(): Float

    /**
     * 设置播放跳转位置
     * */
    fun seekTo(position: Long)

    /**
     * 视频循环播放
     * */
    fun setLoop(loop: Boolean)

    /**
     * The star projection accepts data sources of any type argument.
     */
    fun setDataSource(dataSource: IVideoDataSource<*>)

    fun getPlayPosition(): Long

    /**
     * 是否主动播放
     * */
    fun setAutoPlay(isAutoPlay: Boolean)

    /**
     * 设置静音
     * */
    fun setMute(isMute: Boolean)

    fun getVideoDuration(): Long

    fun setSpeed(speed: Float)

    /**
     * 是否正在播放音视频的数据
     * */
    fun isRendering(): Boolean

    /**
     * 释放播放器
     * */
    fun release()

    fun isCompleted(): Boolean

    /**
     * Queried separately from isRendering, which reports whether audio or video data is actually
     * being played out.
     */
    fun isPlaying(): Boolean
}
