/*
 * Carries one radar item's scorePercent and a highlight flag, false by default.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.views

class RadarItemData constructor(
        val scorePercent: Float,
        val isHighlighted: Boolean = false
)
