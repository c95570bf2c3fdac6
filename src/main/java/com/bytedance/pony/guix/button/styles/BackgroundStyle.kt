/*
 * Holds a button background's colours for the normal, pressed and disabled states, each either
 * solid or as a two-colour gradient, plus ripple colours and a gradient direction. Every colour
 * starts at the Int.MAX_VALUE sentinel. The fallback getters resolve a state by stepping from its
 * most specific colour to broader ones, ending at gray or transparent. The canApply checks report
 * whether both ends of a state's gradient are set.
 */
package com.bytedance.pony.guix.button.styles

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

class BackgroundStyle {

    // Sentinel marking a colour that has not been set.
    val colorFallback: Int = Int.MAX_VALUE

    var colorNormal: Int = colorFallback
    var colorPressed: Int = colorFallback
    var colorDisable: Int = colorFallback

    var colorNormalStart: Int = colorFallback
    var colorNormalEnd: Int = colorFallback

    var colorPressedStart: Int = colorFallback
    var colorPressedEnd: Int = colorFallback

    var colorDisableStart: Int = colorFallback
    var colorDisableEnd: Int = colorFallback

    var gradientOrientation: GradientDrawable.Orientation = GradientDrawable.Orientation.LEFT_RIGHT

    var colorRippleNormal: Int = colorFallback
    var colorRipplePressed: Int = colorFallback

    fun canApplyNormalGradient(): Boolean =
        colorNormalStart != colorFallback && colorNormalEnd != colorFallback

    fun canApplyPressedGradient(): Boolean =
        colorPressedStart != colorFallback && colorPressedEnd != colorFallback

    /**
     * Each pressed gradient end falls back to the matching normal end, then to gray; with only
     * colorNormalStart set, the pressed start equals it and the pressed end is gray.
     */
    val colorPressedStartFallback: Int
        get() = when {
            colorPressedStart != colorFallback -> colorPressedStart
            colorNormalStart != colorFallback -> colorNormalStart
            else -> Color.GRAY
        }

    val colorPressedEndFallback: Int
        get() = when {
            colorPressedEnd != colorFallback -> colorPressedEnd
            colorNormalEnd != colorFallback -> colorNormalEnd
            else -> Color.GRAY
        }

    fun canApplyDisableGradient(): Boolean =
        colorDisableStart != colorFallback && colorDisableEnd != colorFallback

    /**
     * Prefers the explicit ripple colour, then the gradient start, then the solid colour, so a
     * gradient button's normal ripple takes its start colour.
     */
    val colorRippleNormalFallback: Int
        get() = when {
            colorRippleNormal != colorFallback -> colorRippleNormal
            colorNormalStart != colorFallback -> colorNormalStart
            colorNormal != colorFallback -> colorNormal
            else -> Color.GRAY
        }

    val colorRipplePressedFallback: Int
        get() = when {
            colorRipplePressed != colorFallback -> colorRipplePressed
            colorPressedStart != colorFallback -> colorPressedStart
            colorPressed != colorFallback -> colorPressed
            else -> Color.GRAY
        }

    /**
     * An unset solid normal colour gives transparent, whereas the disabled fallback below ends at
     * gray.
     */
    val normalColorFallback: Int
        get() = when {
            colorNormal != colorFallback -> colorNormal
            else -> Color.TRANSPARENT
        }

    val pressedColorFallback: Int
        get() = when {
            colorPressed != colorFallback -> colorPressed
            colorNormal != colorFallback -> colorNormal
            else -> Color.TRANSPARENT
        }

    /**
     * With only colorNormal set, the disabled state resolves to that same colour, because the
     * chain runs through pressed and then normal.
     */
    val disableColorFallback: Int
        get() = when {
            colorDisable != colorFallback -> colorDisable
            colorPressed != colorFallback -> colorPressed
            colorNormal != colorFallback -> colorNormal
            else -> Color.GRAY
        }

    /**
     * Codes 0 to 7 pick an orientation; any other value, negatives included, gives LEFT_RIGHT.
     */
    fun applyGradientOrientation(gradientOrientation: Int) {
        this.gradientOrientation = when (gradientOrientation) {
            0 -> GradientDrawable.Orientation.LEFT_RIGHT
            1 -> GradientDrawable.Orientation.RIGHT_LEFT
            2 -> GradientDrawable.Orientation.TOP_BOTTOM
            3 -> GradientDrawable.Orientation.BOTTOM_TOP
            4 -> GradientDrawable.Orientation.TR_BL
            5 -> GradientDrawable.Orientation.BL_TR
            6 -> GradientDrawable.Orientation.BR_TL
            7 -> GradientDrawable.Orientation.TL_BR
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }
}
