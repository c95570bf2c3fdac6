/*
 * Extension getters read integers from a VideoModel; getWidth and getHeight use the first
 * videoInfoList entry and return 0 when none exists.
 */
@file:JvmName("VideoModelParserKt")

package com.bytedance.edu.pony.video.utils

import com.ss.ttvideoengine.model.VideoModel

fun VideoModel.getWidth(): Int {
    return videoInfoList?.firstOrNull()?.getValueInt(1) ?: 0
}

fun VideoModel.getHeight(): Int {
    return videoInfoList?.firstOrNull()?.getValueInt(2) ?: 0
}

fun VideoModel.getDuration(): Int {
    return getVideoRefInt(3)
}
