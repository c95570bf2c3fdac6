/*
 * Declares a callback that receives a playback progress value when a break point is reported.
 */
package com.bytedance.edu.pony.lesson.common.video

interface IVideoBreakPointReporter {
    fun onBreakPointReport(progress: Long)
}
