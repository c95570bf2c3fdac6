/*
 * Holds text colours for the normal, pressed and disabled states, with Int.MAX_VALUE marking an
 * unset colour. Each getter returns its own colour if set, otherwise the next broader one. When
 * none is set, it reads the TextView's default text colour, or gray if there is none, and stores
 * that into normalTextColor.
 */
package com.bytedance.pony.guix.button.styles

import android.graphics.Color
import android.widget.TextView

class TextStyle {

    // Sentinel marking a colour that has not been set.
    val colorFallback: Int = Int.MAX_VALUE

    var normalTextColor: Int = colorFallback
    var pressedTextColor: Int = colorFallback
    var disableTextColor: Int = colorFallback

    fun getNormalTextColorFallback(textView: TextView): Int = if (normalTextColor != colorFallback) {
        normalTextColor
    } else {
        // Storing the read colour means later calls for any state without its own colour reuse it,
        // even if the TextView's colours change afterwards.
        normalTextColor = textView.textColors?.defaultColor ?: Color.GRAY
        normalTextColor
    }

    fun getPressedTextColorFallback(textView: TextView): Int = when {
        pressedTextColor != colorFallback -> {
            pressedTextColor
        }
        normalTextColor != colorFallback -> {
            normalTextColor
        }
        else -> {
            normalTextColor = textView.textColors?.defaultColor ?: Color.GRAY
            normalTextColor
        }
    }

    fun getDisableTextColorFallback(textView: TextView): Int = when {
        disableTextColor != colorFallback -> {
            disableTextColor
        }
        pressedTextColor != colorFallback -> {
            pressedTextColor
        }
        normalTextColor != colorFallback -> {
            normalTextColor
        }
        else -> {
            normalTextColor = textView.textColors?.defaultColor ?: Color.GRAY
            normalTextColor
        }
    }
}
