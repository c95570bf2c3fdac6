package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType

/**
 * Both lookups must return a non-null bean for every sticker type.
 */
interface ILessonSticker {

    fun get(type: TeacherStickerType): TeacherAlphaPlayerBean

    suspend fun getAsync(type: TeacherStickerType): TeacherAlphaPlayerBean

}
