/*
 * Lists the two ways a negative feedback result can be displayed.
 */
package com.bytedance.edu.pony.lesson.qav2.feedback

enum class NegativeShowType {
    /**
     * 没有反馈按钮的
     */
    SINGLE_TITLE,

    /**
     * 带有反馈按钮的
     */
    TITLE_WITH_BUTTON
}
