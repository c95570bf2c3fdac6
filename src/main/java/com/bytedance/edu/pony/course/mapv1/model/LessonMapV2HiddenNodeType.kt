/*
 * Defines IntDef codes for the trigger type. Video and Question reuse the values 100 and 300 from
 * LessonMapV2PathNodeType's Video and QaComponentV2.
 */
package com.bytedance.edu.pony.course.mapv1.model

import androidx.annotation.IntDef

/**
 * 触发类型
 */
@IntDef(LessonMapV2HiddenNodeType.Question, LessonMapV2HiddenNodeType.Video,
        LessonMapV2HiddenNodeType.Image)
@Retention(AnnotationRetention.SOURCE)
annotation class LessonMapV2HiddenNodeType {
    companion object {
        const val Question = 300
        const val Video = 100
        const val Image = 200
    }
}
