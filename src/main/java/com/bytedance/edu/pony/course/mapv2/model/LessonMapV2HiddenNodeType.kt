/*
 * Type constants 100, 200 and 300; the annotation is source-only, leaving no runtime trace.
 */
package com.bytedance.edu.pony.course.mapv2.model

@Retention(AnnotationRetention.SOURCE)
annotation class LessonMapV2HiddenNodeType {
    companion object {
        const val Video = 100
        const val Image = 200
        const val Question = 300
    }
}
