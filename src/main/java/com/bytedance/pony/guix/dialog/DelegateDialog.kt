/*
 * Dialog base that lets several dismiss listeners share the single slot the platform dialog
 * offers. Whenever a listener is set or added, the platform slot receives dismissListenerDelegate,
 * which calls the one set listener first and then each added listener in insertion order.
 */
package com.bytedance.pony.guix.dialog

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialog

open class DelegateDialog : AppCompatDialog {
    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * 系统只接受一个 onDismissListener，所以此处将 onDismissListener 设置代理为 [dismissListenerDelegate] ，
     * 将回调分发到具体的多个 dismissListeners 上
     */
    internal var dismissListener: DialogInterface.OnDismissListener? = null
    private val dismissListenerDelegate = DialogInterface.OnDismissListener { dialog ->
        dismissListener?.onDismiss(dialog)
        dismissListeners.forEach {
            it.onDismiss(dialog)
        }
    }
    private val dismissListeners = mutableListOf<DialogInterface.OnDismissListener>()

    protected constructor(
        context: Context,
        cancelable: Boolean,
        cancelListener: DialogInterface.OnCancelListener?
    ) : super(context, cancelable, cancelListener)

    /**
     * Replaces any earlier set listener; null clears it, but the delegate stays installed for the
     * added ones.
     */
    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        dismissListener = listener
        super.setOnDismissListener(dismissListenerDelegate)
    }

    /**
     * Installs the delegate too, so added listeners fire even if setOnDismissListener is never
     * called; adding the same listener twice calls it twice.
     */
    fun addOnDismissListeners(listener: DialogInterface.OnDismissListener) {
        super.setOnDismissListener(dismissListenerDelegate)
        dismissListeners.add(listener)
    }
}
