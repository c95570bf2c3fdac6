package com.bytedance.pony.guix.toast

/**
 * Where the toast's icon sits relative to its message.
 */
enum class ToastStyle {
    LEFT,
    RIGHT,
    TOP
}
