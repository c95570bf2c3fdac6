/*
 * IntDef codes for a path node's type. LessonMapV2PathNode counts both 200 and 300 as question
 * nodes.
 */
package com.bytedance.edu.pony.course.mapv1.model

import androidx.annotation.IntDef

@IntDef(LessonMapV2PathNodeType.Video, LessonMapV2PathNodeType.QaComponentV2, LessonMapV2PathNodeType.SimpleQaComponent)
@Retention(AnnotationRetention.SOURCE)
annotation class LessonMapV2PathNodeType {
    companion object {
        const val Video = 100
        const val QaComponentV2 = 300
        const val SimpleQaComponent = 200
    }
}
