/*
 * Holds a playback rate multiplier and renders it as a label, e.g. "1.5 X".
 */
package com.bytedance.edu.pony.consulting.detail.widgets

/*
   倍速类
 */
data class Speed( val speed: Float) {
    fun toSpeedText(): String {
        return "$speed X"
    }
}
