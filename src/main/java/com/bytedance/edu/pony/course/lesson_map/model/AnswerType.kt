/*
 * Kinds of answer a component can hold, stored as an Int in LessonComponent.type.
 */
package com.bytedance.edu.pony.course.lesson_map.model

enum class AnswerType(val value: Int) {
    UNKNOWN(0),
    RESULT(1), // 纯回答结果，没有交互
    OPTION(2), // 有选项
}
