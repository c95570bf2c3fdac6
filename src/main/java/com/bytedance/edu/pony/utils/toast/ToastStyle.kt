package com.bytedance.edu.pony.utils.toast

/**
 * Where a toast's icon stands beside its message.
 */
enum class ToastStyle {
    LEFT,
    RIGHT,
    TOP
}
