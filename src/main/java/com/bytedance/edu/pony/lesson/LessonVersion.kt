/*
 * Three Long values, each defaulting to zero and compared by value.
 */
package com.bytedance.edu.pony.lesson

data class LessonVersion(
    val x: Long = 0,
    val y: Long = 0,
    val z: Long = 0
)
