/*
 * Extension telling whether a FinishReason counts as completion; JvmName fixes the Java-facing
 * class name.
 */
@file:JvmName("ILessonPlayerServiceKt")

package com.bytedance.edu.pony.lesson.common.service

// 课程结束或跳转课详、分析报告时视为学完
fun FinishReason.isEnd(): Boolean {
  return when(this) {
    FinishReason.End,
    FinishReason.ToSingleLessonDetail,
    FinishReason.ToAnalysisReport-> true
    else -> false
  }
}
