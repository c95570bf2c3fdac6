/*
 * Callback type that receives a new Speed value through onSpeedChanged.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

interface SpeedChangedListener {

    fun onSpeedChanged(newSpeed: Speed)
}
