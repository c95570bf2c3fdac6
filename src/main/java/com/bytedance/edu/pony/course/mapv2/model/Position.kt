/*
 * Source-retained annotation holding two integer constants, Top (1) and Bottom (2).
 */
package com.bytedance.edu.pony.course.mapv2.model

@Retention(AnnotationRetention.SOURCE)
annotation class Position {
    companion object {
        const val Top = 1
        const val Bottom = 2
    }
}
