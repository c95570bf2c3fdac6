/*
 * Receives models or failures per video id; returning true from onGetVideoModel skips engine
 * preloading.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video.preload

import com.ss.ttvideoengine.model.VideoModel

interface OnVideoModelCallback {
    fun onGetVideoModel(videoId: String, videoModel: VideoModel): Boolean
    fun onLoadFailed(videoId: String)
}
