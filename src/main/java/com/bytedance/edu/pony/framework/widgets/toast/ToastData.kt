package com.bytedance.edu.pony.framework.widgets.toast

/**
 * One queued toast: the view that shows it, its message and icon (-1 for none). Two items are
 * equal when they show the same message and icon, so the provider queues a repeated toast once.
 */
class ToastData(val toast: BaseToast, val message: String, val iconResId: Int = -1) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToastData) return false
        return message == other.message && iconResId == other.iconResId
    }

    override fun hashCode(): Int = 31 * message.hashCode() + iconResId
}
