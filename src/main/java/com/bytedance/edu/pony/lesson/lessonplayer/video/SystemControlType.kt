/*
 * Tells the brightness and volume widget which icon to use; OTHER is the initial state and loads
 * no animation.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.video

enum class SystemControlType {
    BRIGHTNESS,
    VOLUME,
    OTHER,
}
