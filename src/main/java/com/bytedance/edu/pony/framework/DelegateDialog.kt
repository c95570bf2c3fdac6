/*
 * Extends AppCompatDialog so several dismiss listeners can share the platform's single listener
 * slot. Each of the two setters registers the same delegate with the superclass. On dismissal the
 * delegate calls the single, replaceable dismissListener first, then each entry of
 * dismissListeners in the order it was added.
 */
package com.bytedance.edu.pony.framework

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AppCompatDialog
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

open class DelegateDialog : AppCompatDialog {
    /**
     * Replaced by each setOnDismissListener call; passing null clears it but leaves the delegate
     * registered.
     */
    internal var dismissListener: DialogInterface.OnDismissListener? = null
    /**
     * Only ever appended to here, so a listener added twice runs twice.
     */
    internal val dismissListeners = mutableListOf<DialogInterface.OnDismissListener>()

    private val dismissListenerDelegate =
            object : DialogInterface.OnDismissListener {
                override fun onDismiss(di: DialogInterface?) {
                    if (PatchProxy.proxy(arrayOf(di), this, changeQuickRedirect, false, 3531).isSupported) {
                        return
                    }
                    dismissListener?.onDismiss(di)
                    dismissListeners.forEach { it.onDismiss(di) }
                }
            }

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    constructor(context: Context, cancelable: Boolean, cancelListener: DialogInterface.OnCancelListener?) : super(context, cancelable, cancelListener)

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 3533).isSupported) {
            return
        }
        dismissListener = listener
        // Registering the same delegate object again keeps a single platform listener no matter
        // how often this is called.
        super.setOnDismissListener(dismissListenerDelegate)
    }

    fun addOnDismissListeners(listener: DialogInterface.OnDismissListener) {
        if (PatchProxy.proxy(arrayOf(listener), this, changeQuickRedirect, false, 3532).isSupported) {
            return
        }
        // Installs the delegate first, so list entries are reached even if setOnDismissListener
        // was never called.
        super.setOnDismissListener(dismissListenerDelegate)
        dismissListeners.add(listener)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
