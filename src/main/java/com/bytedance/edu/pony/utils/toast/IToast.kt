/*
 * Defines one operation that shows a short message; the text may be null.
 */
package com.bytedance.edu.pony.utils.toast

/**
 * 弹窗提示
 */
interface IToast {

    fun showToast(msg: String?)
}
