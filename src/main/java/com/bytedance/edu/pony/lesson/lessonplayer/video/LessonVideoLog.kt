/*
 * Writes debug logs for lesson video playback under one tag. For main-axis video widgets it prints
 * a framed block of details read from the shared lessonDataSource; other widgets log only the
 * phase. It also maps numeric player load states to readable names.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget

/**
 * description: 课程视频日志
 */

const val LESSON_VIDEO_LOG = "lessonVideoLog"
/**
 * Global shared by every caller and read on each main-axis log call; while it is null, main-axis
 * calls log nothing at all.
 */
var lessonDataSource: LessonVideoDataSource? = null

fun mainLessonVideoLog(videoWidget: IVideoWidget, phase: String) {
    if (!videoWidget.isMainAxisVideo) {
        lessonVideoLog("simple video widget: $phase")
        return
    }
    // Returns without logging, so a phase reported before the data source is set leaves no trace.
    val source = lessonDataSource ?: return
    Logger.d(LESSON_VIDEO_LOG,
        "↓\n" +
                "=============================\n" +
                "$phase\n" +
                "   video id: ${source.videoId}\n" +
                "   start play time: ${source.startPlayTime}\n" +
                "   lesson name: ${source.titleInfo.name}\n" +
                "   module name: ${source.titleInfo.moduleName}\n" +
                "   element id: ${source.elementData.element.refId}\n" +
                "   module id: ${source.elementData.moduleId}\n" +
                "   slice id: ${source.elementData.sliceId}\n" +
                "=============================\n")
}

fun lessonVideoLog(log: String) {
    Logger.d(LESSON_VIDEO_LOG, log)
}

// 播放器加载状态码转为可读名称
fun Int.loadStateToString() = when (this) {
    // Any code outside 0–3, such as 4 or -1, falls through to "unknown".
    0 -> "initial"
    1 -> "playable"
    2 -> "stalled"
    3 -> "error"
    else -> "unknown"
}
