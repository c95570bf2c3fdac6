/*
 * Names the video node type codes as Int constants; the IntDef check exists only in source, so
 * runtime values are unchecked.
 */
package com.bytedance.edu.pony.course.mapv1.model

import androidx.annotation.IntDef

@IntDef(LessonMapV2VideoNodeType.NormalVideo, LessonMapV2VideoNodeType.QuickVideo, LessonMapV2VideoNodeType.QuickImg, LessonMapV2VideoNodeType.SlowVideo, LessonMapV2VideoNodeType.SlowImg)
@Retention(AnnotationRetention.SOURCE)
annotation class LessonMapV2VideoNodeType {
    companion object {
        /**
         * NormalVideo counts as neither quick nor slow in LessonMapV2VideoNode.
         */
        const val NormalVideo = 100
        const val QuickVideo = 200
        const val QuickImg = 300
        const val SlowVideo = 400
        const val SlowImg = 500
    }
}
