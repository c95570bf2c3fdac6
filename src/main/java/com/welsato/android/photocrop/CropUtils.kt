/*
 * Holds one shared rotation angle; odd multiples of 90, such as 270 or -90, count as vertical.
 */
package com.welsato.android.photocrop

import kotlin.math.abs

object CropUtils {
    private var rotateDegree: Int = 0

    fun isCurrentVertical(): Boolean {
        return abs(rotateDegree / 90 % 2) == 1
    }

    fun setRotateDegress(degree: Int) {
        rotateDegree = degree
    }
}
