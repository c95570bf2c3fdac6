/*
 * Int constants for four directions, taken by the arrow helpers; the annotation is kept only in
 * source.
 */
package com.bytedance.edu.pony.course.mapv1.common

@Retention(AnnotationRetention.SOURCE)
annotation class Direction {
    companion object {
        const val Up = 1
        const val Left = 2
        const val Right = 3
        const val Down = 4
    }
}
