/*
 * Callback that receives the new status each time video status changes.
 */
package com.bytedance.edu.pony.video

/**
 * 视频状态改变监听
 */
interface VideoPlayerStatusListener {
    fun onVideoStatusChanged(videoStatus: IVideoStatus)
}
