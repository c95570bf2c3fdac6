/*
 * Maps the two integer study status codes, 1 and 2, to names.
 */
package com.bytedance.edu.pony.course.mvp

enum class StudyStatus(val value: Int) {
    LEARNING(1), FINISH(2)
}
