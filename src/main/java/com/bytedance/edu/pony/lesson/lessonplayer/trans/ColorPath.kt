/*
 * Bundles a drawable Path with its start and end points and the LinearGradient shader that colors
 * it.
 */
package com.bytedance.edu.pony.lesson.lessonplayer.trans

import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.PointF

data class ColorPath(
        val path: Path,
        val startPointF: PointF,
        val endPointF: PointF,
        val shader: LinearGradient
)
