/*
 * Outcome of one fetch: resultList is read on success, preloadFailure with its failed ids
 * otherwise.
 */
package com.bytedance.edu.pony.lesson.video.preload

import com.ss.ttvideoengine.model.VideoModel

class PreloadResult @JvmOverloads constructor(
    val isSuccess: Boolean = false,
    val resultList: List<VideoModel> = emptyList(),
    val preloadFailure: PreloadFailure? = null
)
