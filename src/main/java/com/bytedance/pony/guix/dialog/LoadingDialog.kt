/*
 * Shows a loading indicator the user cannot cancel. show starts the LoadingView after the window
 * appears, dismiss stops it before closing, and each runs its optional hook; netWorkError switches
 * the view to an error state later.
 */
package com.bytedance.pony.guix.dialog

import android.content.Context
import android.os.Bundle
import com.bytedance.pony.guix.R
import com.bytedance.pony.guix.widgets.LoadingView

/**
 * 请求等待框
 */
class LoadingDialog(
    context: Context,
    private val showDoSomething: (() -> Unit)? = null,
    private val dismissDoSomething: (() -> Unit)? = null
) : BaseDialog(context, R.style.Dialog_Base_Theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.loading_dialog_layout)
        setCancelable(false)
    }

    override fun show() {
        super.show()
        // Placed after super.show, which creates the content on first display, so the view exists
        // by now.
        findViewById<LoadingView>(R.id.loading_view)!!.startLoad()
        showDoSomething?.invoke()
    }

    override fun dismiss() {
        findViewById<LoadingView>(R.id.loading_view)?.finishLoad()
        dismissDoSomething?.invoke()
        super.dismiss()
    }

    /**
     * A null delay falls back to 600 ms; if the view cannot be found, nothing is posted and the
     * callback never runs.
     */
    fun netWorkError(netErrorCallback: (() -> Unit)? = null,delayMillis: Long? =null) {
        findViewById<LoadingView>(R.id.loading_view)
            ?.postDelayed({
                findViewById<LoadingView>(R.id.loading_view)?.setNetError {
                    netErrorCallback?.invoke()
                }
            }, delayMillis?: 600L)
    }
}
