package com.bytedance.pony.guix.toast

/**
 * One queued toast: the toast to show, its message and its icon settings.
 */
data class ToastData(
    val toast: BaseToast,
    val message: String,
    val iconResId: Int = -1,
    val style: ToastStyle = ToastStyle.LEFT,
    val type: PhotoType = PhotoType.Pictrue
)
