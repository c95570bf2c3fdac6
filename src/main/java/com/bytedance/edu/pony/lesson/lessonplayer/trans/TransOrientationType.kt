/*
 * Enumerates two vertical directions, UP and DOWN, within the trans package.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans

enum class TransOrientationType {
    UP,
    DOWN
}
