/*
 * Lists the horizontal slide directions, plus an UN_KNOW value.
 */
package com.bytedance.noteui.animator

enum class TransOrientation {

    UN_KNOW,

    LEFT_TO_RIGHT,

    RIGHT_TO_LEFT
}
