package com.bytedance.edu.pony.lesson.common.video

/**
 * 课程视频类型
 */
enum class LessonVideoType {
  Unknown, //未知
  Main, //主轴
  Explain, //绘本讲解
  /**
   * isFullVideoType returns false for Guess and Language, as well as Unknown.
   */
  Guess, //猜读
  Read, //跟读
  Language,
  ;
}
