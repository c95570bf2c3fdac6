/*
 * Debug logging helpers for lesson video playback: a tagged log line, a phase banner that dumps
 * fields of the shared lessonDataSource, and load state names.
 */
package com.bytedance.edu.pony.lesson.video.utils

import com.bytedance.common.utility.Logger
import com.bytedance.edu.pony.lesson.common.video.IVideoWidget
import com.bytedance.edu.pony.lesson.video.lightning.LessonVideoDataSource

const val LESSON_VIDEO_LOG = "lessonVideoLog"

fun lessonVideoLog(log: String) {
  Logger.d(LESSON_VIDEO_LOG, log)
}

/**
 * Shared global that the phase banner reads; while it is null, main-axis phases log nothing at
 * all.
 */
var lessonDataSource: LessonVideoDataSource? = null

fun mainLessonVideoLog(videoWidget: IVideoWidget, phase: String) {
  // Widgets that are not the main-axis video get only a one-line log and never read
  // lessonDataSource.
  if (!videoWidget.isMainAxisVideo) {
    lessonVideoLog("simple video widget: $phase")
    return
  }

  lessonDataSource?.let { dataSource ->
    Logger.d(
      LESSON_VIDEO_LOG,
      """↓
=============================
$phase
   video id: ${dataSource.videoId}
   start play time: ${dataSource.startPlayTime}
   lesson name: ${dataSource.titleInfo.name}
   module name: ${dataSource.titleInfo.moduleName}
   element id: ${dataSource.elementData.element.refId}
   module id: ${dataSource.elementData.moduleId}
   slice id: ${dataSource.elementData.sliceId}
=============================
"""
    )
  }
}

// Maps a player load state code to a readable name
fun Int.loadStateToString() = when (this) {
  0 -> "initial"
  1 -> "playable"
  2 -> "stalled"
  3 -> "error"
  else -> "unknown"
}
