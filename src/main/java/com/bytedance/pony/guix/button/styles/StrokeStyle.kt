/*
 * Holds a stroke width and stroke colours for the normal, pressed and disabled states, with
 * Int.MAX_VALUE marking an unset colour. Each fallback getter starts at its own state and steps
 * toward the normal colour, ending at transparent.
 */
package com.bytedance.pony.guix.button.styles

import android.graphics.Color

class StrokeStyle {

    // Sentinel marking a colour that has not been set.
    val colorFallback: Int = Int.MAX_VALUE

    var strokeWidth = 0f

    var strokeColor: Int = colorFallback
    var strokePressColor: Int = colorFallback
    var strokeDisableColor: Int = colorFallback

    val strokeColorFallback: Int
        get() = when {
            strokeColor != colorFallback -> strokeColor
            else -> Color.TRANSPARENT
        }

    val strokePressColorFallback: Int
        get() = when {
            strokePressColor != colorFallback -> strokePressColor
            strokeColor != colorFallback -> strokeColor
            else -> Color.TRANSPARENT
        }

    /**
     * With only strokeColor set, all three states resolve to it.
     */
    val strokeDisableColorFallback: Int
        get() = when {
            strokeDisableColor != colorFallback -> strokeDisableColor
            strokePressColor != colorFallback -> strokePressColor
            strokeColor != colorFallback -> strokeColor
            else -> Color.TRANSPARENT
        }
}
