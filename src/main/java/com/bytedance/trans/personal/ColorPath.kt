/*
 * Bundles a Path with its start and end points and a LinearGradient shader in one value.
 */
package com.bytedance.trans.personal

import android.graphics.LinearGradient
import android.graphics.Path
import android.graphics.PointF

data class ColorPath(
    val path: Path,
    val startPointF: PointF,
    val endPointF: PointF,
    val shader: LinearGradient
)
