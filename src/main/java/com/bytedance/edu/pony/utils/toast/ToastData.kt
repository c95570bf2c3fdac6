package com.bytedance.edu.pony.utils.toast

/**
 * One queued toast: the view that shows it and what it shows. Two items are equal when they show
 * the same message, icon and style, so the provider queues a repeated toast once.
 */
class ToastData(view: BaseToast, msg: String, iconId: Int = -1, style: ToastStyle = ToastStyle.LEFT) {
    val toast: BaseToast = view
    val message: String = msg
    val iconResId: Int = iconId
    val style: ToastStyle = style

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToastData) return false
        return message == other.message && iconResId == other.iconResId && style == other.style
    }

    override fun hashCode(): Int {
        var result = message.hashCode()
        result = 31 * result + iconResId
        result = 31 * result + style.hashCode()
        return result
    }
}
