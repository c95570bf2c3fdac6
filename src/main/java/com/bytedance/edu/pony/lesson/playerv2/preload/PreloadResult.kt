/*
 * Carries one preload outcome: a success flag, the loaded VideoModel list and an optional failure,
 * all empty or false by default.
 */
package com.bytedance.edu.pony.lesson.playerv2.preload

import com.ss.ttvideoengine.model.VideoModel

class PreloadResult(
    val isSuccess: Boolean = false,
    val resultList: List<VideoModel> = emptyList(),
    val preloadFailure: PreloadFailure? = null
) {
}
