/*
 * Describes a question image by source, size and width ratio.
 */
package com.bytedance.edu.pony.lesson.qav2.entity

data class QuestionPictureEntity(
    val src: String = "",
    val width: Int = 0,
    val height: Int = 0,
    val widthRatio: Float = 1f
){
    /**
     * The default instance fails this check.
     */
    fun isValid():Boolean = src.isNotEmpty() && width > 0 && height > 0
}
