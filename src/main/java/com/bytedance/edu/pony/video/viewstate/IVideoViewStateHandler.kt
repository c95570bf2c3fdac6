package com.bytedance.edu.pony.video.viewstate

import androidx.lifecycle.Lifecycle

import com.bytedance.edu.pony.video.SimpleVideoView

/**
 * 描述当前 SimpleVideoView 的状态变化
 */
interface IVideoViewStateHandler {

    /**
     * VideoView控件添加到视图中时的回调
     */
    fun onVideoViewAttachToWindow(videoView: SimpleVideoView)

    /**
     * VideoView控件从视图中移除时的回调
     */
    fun onVideoViewDetachFromWindow(videoView: SimpleVideoView)

    /**
     * 窗口可见性变化时的回调
     */
    fun onWindowVisibilityChanged(videoView: SimpleVideoView, windowVisibility: Int)

    /**
     * 窗口焦点变化时的回调
     */
    fun onWindowFocusChanged(videoView: SimpleVideoView, hasWindowFocus: Boolean)

    /**
     * Activity 生命周期变化时触发
     */
    fun onHostActivityLifecycleChanged(videoView: SimpleVideoView, event: Lifecycle.Event)
}
