/*
 * Forwards each showToast call to the first IToast given to init; before that, calls do nothing.
 */
package com.bytedance.edu.pony.utils.toast

/**
 * Toast 代理，只接受首次注入的实现
 */
object ToastProxy : IToast {

    private var iToast: IToast? = null

    fun init(toast: IToast) {
        if (iToast != null) return
        iToast = toast
    }

    override fun showToast(msg: String?) {
        iToast?.showToast(msg)
    }
}
