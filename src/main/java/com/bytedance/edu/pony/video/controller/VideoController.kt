package com.bytedance.edu.pony.video.controller

import com.bytedance.edu.pony.video.VideoPlayerStatusListener
import com.bytedance.edu.pony.video.VideoProgressListener
import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayerController
import com.bytedance.edu.pony.video.mediaplayer.IMediaPlayerSupplier
import com.bytedance.edu.pony.video.renderview.IRenderViewController
import com.bytedance.edu.pony.video.renderview.IRenderViewSupplier

/**
 * Video的View的控制器，实现VideoView事件代理和数据提供
 */
interface VideoController : IMediaPlayerController, IMediaPlayerSupplier, IRenderViewController,
                            IRenderViewSupplier {

    /**
     * 注册Video状态事件
     * @param listener Video状态事件监听者
     */
    fun registerVideoStateListener(listener: VideoPlayerStatusListener)

    /**
     * 反注册Video状态事件
     * @param listener Video状态事件监听者
     */
    fun unregisterVideoStateListener(listener: VideoPlayerStatusListener)

    /**
     * 清除所有Video状态事件监听
     */
    fun clearVideoStateListener()

    /**
     * 获取所有Video状态事件监听者
     */
    fun getVideoStateListeners(): List<VideoPlayerStatusListener>

    /**
     * 注册Video进度变化监听
     * @param interval 事件触发时间间隔
     * @param listener Video进度变化监听者
     */
    fun registerVideoProgressListener(interval: Long = 200L, listener: VideoProgressListener)

    /**
     * 反注册Video进度变化监听
     * @param listener Video进度变化监听者
     */
    fun unregisterVideoProgressListener(listener: VideoProgressListener)

    /**
     * 清除所有Video进度变化监听
     */
    fun clearVideoProgressListener()
}
