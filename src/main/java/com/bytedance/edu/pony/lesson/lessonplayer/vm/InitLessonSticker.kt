/*
 * Adds setup to ILessonSticker: beforeInit takes only a teacher id, and init also takes that
 * teacher's sticker list, which may be null.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.vm

import com.bytedance.edu.pony.lesson.common.ILessonSticker
import com.bytedance.pony.xspace.network.rpc.common.LessonTeacherSticker

interface InitLessonSticker : ILessonSticker {
    fun init(teacherId: Long, stickerList: List<LessonTeacherSticker>?)

    fun beforeInit(teacherId: Long)
}
