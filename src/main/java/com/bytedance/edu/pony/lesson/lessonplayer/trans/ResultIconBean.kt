/*
 * Places a TransResultView icon at a point, together with a nullable answer outcome.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans

import android.graphics.PointF
import com.bytedance.edu.pony.lesson.lessonplayer.trans.view.TransResultView

data class ResultIconBean(val position: PointF,
                          val icon: TransResultView,
                          val answerRight: Boolean?
)
