/*
 * Shows a non-cancelable alert whose title, message, close icon and one or two buttons all come
 * from constructor arguments. onCreate inflates the layout and then initView binds each view. The
 * close icon and every button run their optional callback first and then dismiss the dialog, so
 * dismiss listeners fire after the callback.
 */
package com.bytedance.pony.guix.dialog

import android.content.Context
import android.os.Bundle
import android.view.View
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.R
import kotlinx.android.synthetic.main.alert_dialog.*

class AlertDialog(
    context: Context,
    private val title: String?,
    private val message: String?,
    private val ok: Pair<String, (() -> Unit)?>,
    private val cancel: Pair<String, (() -> Unit)?>? = null,
    private val closeBlock: (() -> Unit)? = null,
    private val needCloseIcon: Boolean = true
) : BaseDialog(context, R.style.Dialog_Base_Theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.alert_dialog)
        // Back presses and outside touches do not close it, so only the close icon or a button can
        // dismiss it.
        setCancelable(false)
        initView()
    }

    private fun initView() {
        if (needCloseIcon) {
            close.visibility = View.VISIBLE
            close.onClick {
                closeBlock?.invoke()
                dismiss()
            }
        } else {
            close.visibility = View.GONE
        }
        dialog_title.run {
            // Only null hides the title; an empty string still shows an empty title view, unlike
            // the message below.
            if (title == null) {
                visibility = View.GONE
            } else {
                text = title
                visibility = View.VISIBLE
            }
        }
        dialog_message.run {
            if (message.isNullOrEmpty()) {
                visibility = View.GONE
            } else {
                text = message
                visibility = View.VISIBLE
            }
        }
        ok.run {
            ok_button.text = first
            ok_button.onClick {
                second?.invoke()
                dismiss()
            }
            Unit
        }
        // The cancel button is made visible only when a cancel pair is given; with null, its
        // visibility is left as the layout sets it.
        cancel?.run {
            cancel_button.visibility = View.VISIBLE
            cancel_button.run {
                text = first
                onClick {
                    second?.invoke()
                    dismiss()
                }
                Unit
            }
        }
    }
}
