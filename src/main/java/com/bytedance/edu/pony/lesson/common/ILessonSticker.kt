package com.bytedance.edu.pony.lesson.common

import com.bytedance.edu.pony.lesson.common.beans.TeacherAlphaPlayerBean
import com.bytedance.pony.xspace.network.rpc.common.TeacherStickerType

/**
 * Both lookups give null while the sticker of that type is not usable yet.
 */
interface ILessonSticker {

    fun get(type: TeacherStickerType): TeacherAlphaPlayerBean?

    suspend fun getAsync(type: TeacherStickerType): TeacherAlphaPlayerBean?

}
