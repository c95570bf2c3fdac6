/*
 * Carries the single title string that OptionLessonTitleBind writes into its row.
 */
package com.bytedance.edu.pony.course.itemBinds

data class OptionLessonTitle(
    val title: String,
)
