/*
 * Carries an optional list of Long values, named patter, which is null by default.
 */
package com.bytedance.edu.pony.course.jshandler

data class VibrateBean(
    val patter: List<Long>? = null
)
