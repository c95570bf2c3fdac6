/*
 * Teacher sticker source: beforeInit takes only a teacher id, and LessonModel.init passes the
 * lesson teacher's sticker list, which may be null.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import androidx.annotation.Keep
import com.bytedance.edu.pony.lesson.common.ILessonSticker
import com.bytedance.pony.xspace.network.rpc.common.LessonTeacherSticker

@Keep
interface InitLessonSticker: ILessonSticker {

    fun beforeInit(teacherId: Long)
    fun init(teacherId: Long, list: List<LessonTeacherSticker>?)
}
