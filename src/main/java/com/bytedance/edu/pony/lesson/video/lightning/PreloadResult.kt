package com.bytedance.edu.pony.lesson.video.lightning

import com.ss.ttvideoengine.model.VideoModel

/**
 * 视频预拉取结果类
 * @param isSuccess 是否成功
 * @param resultList 成功返回的视频Model
 * @param preloadFailure 错误结果
 */
class PreloadResult(
    val isSuccess: Boolean = false,
    val resultList: List<VideoModel> = emptyList(),
    val preloadFailure: PreloadFailure? = null
)
