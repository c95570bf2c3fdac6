/*
 * Enum naming the two screen orientations, landscape and portrait.
 */
package com.bytedance.noteui.views

enum class ScreenOrientation {
    LANDSCAPE, PORTRAIT
}
