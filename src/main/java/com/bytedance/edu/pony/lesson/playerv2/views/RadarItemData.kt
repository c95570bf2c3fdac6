/*
 * Pairs a score percentage with a highlight flag, off by default.
 */
package com.bytedance.edu.pony.lesson.playerv2.views

class RadarItemData(
    val scorePercent: Float,
    val isHighlighted: Boolean = false
  )
