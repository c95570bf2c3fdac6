/*
 * Receives each loaded model or failed id; returning true skips preloading.
 */
package com.bytedance.edu.pony.lesson.video.lightning

import com.ss.ttvideoengine.model.VideoModel

interface OnVideoModelCallback {
    fun onGetVideoModel(videoId: String, videoModel: VideoModel): Boolean
    fun onLoadFailed(videoId: String)
}
