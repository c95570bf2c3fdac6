/*
 * Holds two sticker lists, positive and negative, and each defaults to empty.
 */
package com.bytedance.edu.pony.homework.bean

data class GetTeacherStickerResponse(
    val positive_teacher_stickers: List<TeacherSticker> = emptyList(),
    val negative_teacher_stickers: List<TeacherSticker> = emptyList()
)
