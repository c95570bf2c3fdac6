/*
 * Lists the two display layouts: a title alone, or a title with button text.
 */
package com.bytedance.edu.pony.lesson.qav2.feedback

enum class ShowType {
    // 只有标题文本
    SINGLE_TITLE,

    // 标题文本和按钮文本
    TITLE_WITH_BUTTON,
}
