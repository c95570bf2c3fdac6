/*
 * Layer service through which other layers obtain the lesson's LessonNoDataView for error states.
 */
package com.bytedance.edu.pony.lesson.video.lightningv2.service

import com.bytedance.edu.pony.lesson.common.widgets.LessonNoDataView
import com.bytedance.edu.pony.video.layer.ILayerService

interface ILessonErrorService : ILayerService {
    fun getErrorView(): LessonNoDataView
}
