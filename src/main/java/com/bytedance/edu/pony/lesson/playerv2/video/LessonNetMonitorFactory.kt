/*
 * A factory function that builds a new LessonNetMonitor on every call.
 */
package com.bytedance.edu.pony.lesson.playerv2.video

import com.bytedance.edu.pony.lesson.video.utils.LessonNetMonitor

object LessonNetMonitorFactory : Function0<LessonNetMonitor> {
    override fun invoke(): LessonNetMonitor {
        return LessonNetMonitor()
    }
}
