/*
 * Callback that receives the new Speed after a speed change.
 */
package com.bytedance.edu.pony.lesson.video.widgets

interface SpeedChangedListener {
    fun onSpeedChanged(newSpeed: Speed)
}
