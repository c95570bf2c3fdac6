/*
 * Three optional strings, each defaulting to empty but still accepting an explicit null.
 */
package com.bytedance.edu.pony.lesson.common.quickfb.bean

data class QfbTeacherInfo(
    val bust: String? = "",
    val positiveIv: String? = "",
    val negativeIv: String? = "",
)
