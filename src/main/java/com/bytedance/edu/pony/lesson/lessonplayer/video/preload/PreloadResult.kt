/*
 * Outcome of one request: parsed models on success, or the failed ids and message.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video.preload

import com.ss.ttvideoengine.model.VideoModel

class PreloadResult(
    val isSuccess: Boolean = false,
    val resultList: List<VideoModel> = emptyList(),
    val preloadFailure: PreloadFailure? = null
)
