/*
 * Runs a modal loading dialog whose loading_view animates while the dialog is shown, with optional
 * callbacks fired on show and on dismiss. The dialog cannot be cancelled by back press or an
 * outside touch, so closing it is left to code that calls dismiss. netWorkError later switches the
 * view to an error state and passes on an action to call back.
 */
package com.bytedance.edu.pony.framework

import android.content.Context
import android.os.Bundle

import com.bytedance.edu.pony.base.R
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

import kotlinx.android.synthetic.main.loading_dialog_layout.*

class LoadingDialog(context: Context, private val showDoSomething: (() -> Unit)? = null,
                                               private val dismissDoSomething: (() -> Unit)? = null
                                        ) : BaseDialog(context, R.style.Dialog_Base_Theme) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(savedInstanceState), this, changeQuickRedirect, false, 3548).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog_layout)
        setCancelable(false)
    }

    override fun show() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3551).isSupported) {
            return
        }
        // On the first show, super.show creates the dialog, which runs onCreate and sets the
        // layout, so loading_view is found here. The show callback runs after the animation
        // starts.
        super.show()
        loading_view.startLoad()
        showDoSomething?.invoke()
    }

    override fun dismiss() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 3550).isSupported) {
            return
        }
        // The safe call is needed because dismiss can come before the layout exists. The dismiss
        // callback runs before the dialog is actually removed.
        loading_view?.finishLoad()
        dismissDoSomething?.invoke()
        super.dismiss()
    }

    fun netWorkError(b: (() -> Unit)? = null,delayMillis: Long? = null) {
        if (PatchProxy.proxy(arrayOf(b,delayMillis), this, changeQuickRedirect, false, 3547).isSupported) {
            return
        }
        // With a null delay, the switch happens after 600 ms. If loading_view is not found,
        // nothing is scheduled and b is never passed on.
        loading_view?.postDelayed({
            if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3546).isSupported) {
                return@postDelayed
            }
            // b is not run now. It is wrapped in a lambda handed to setNetError, and that lambda
            // invokes b, if it is non-null, whenever it runs.
            loading_view?.setNetError {
                if (PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 3545).isSupported) {
                    return@setNetError
                }
                b?.invoke()
            }
        },delayMillis ?: 600L
        )

    }
}
