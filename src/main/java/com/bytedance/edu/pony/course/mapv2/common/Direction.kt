/*
 * Integer codes for the four arrow directions, used as a source-only annotation on Int values.
 */
package com.bytedance.edu.pony.course.mapv2.common

@Retention(AnnotationRetention.SOURCE)
annotation class Direction {
    companion object {
        const val Up = 1
        const val Left = 2
        const val Right = 3
        const val Down = 4
    }
}
