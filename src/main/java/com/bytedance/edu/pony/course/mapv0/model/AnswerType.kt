/*
 * Maps answer kinds to integer codes, with 0 meaning unknown.
 */
package com.bytedance.edu.pony.course.mapv0.model

enum class AnswerType(val value: Int) {
    UNKNOWN(0),
    RESULT(1),
    OPTION(2)
}
