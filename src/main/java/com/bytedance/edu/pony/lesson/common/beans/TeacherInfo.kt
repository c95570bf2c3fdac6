/*
 * Carries a teacher's profile for a lesson: id, nickname, avatar and bust images, tags and an
 * optional list of stickers.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.bytedance.edu.pony.commonbeans.LessonTeacherSticker
import com.google.gson.annotations.SerializedName

/**
 * Only teacherStickers is optional; it defaults to null, so callers must handle a missing list.
 */
@Keep
data class TeacherInfo(
  @SerializedName("teacher_id")
  val teacherId: Long,
  @SerializedName("nick_name")
  val nickName: String,
  @SerializedName("avatar")
  val avatar: Image,
  @SerializedName("tags")
  val tags: List<String>,
  @SerializedName("bust")
  val bust: Image,
  /**
   * 老师贴纸列表
   */
  @SerializedName("lesson_teacher_stickers")
  val teacherStickers: List<LessonTeacherSticker>? = null
)
