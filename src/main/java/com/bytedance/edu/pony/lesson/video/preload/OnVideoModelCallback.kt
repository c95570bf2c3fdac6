/*
 * Returning true from onGetVideoModel stops LessonVideoModelManager's default preload for that
 * video.
 */
package com.bytedance.edu.pony.lesson.video.preload

import com.ss.ttvideoengine.model.VideoModel

interface OnVideoModelCallback {
    fun onGetVideoModel(videoId: String, videoModel: VideoModel): Boolean
    fun onLoadFailed(videoId: String)
}
