/*
 * Deprecated layout enum, still accepted by one IVideoWidget setDataSource overload.
 */
package com.bytedance.edu.pony.lesson.common.video

@Deprecated("使用新版LessonVideoType")
enum class VideoType {
  VideoWithTitleAndBottomWidget,

  VideoWithBottomWidget,

  VideoWithNothing;
}
