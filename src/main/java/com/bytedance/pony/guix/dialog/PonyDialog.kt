/*
 * Builds a confirm dialog entirely from constructor arguments. onCreate inflates the layout, wires
 * the views in initView and then adjusts the window, so every view is configured once, when the
 * dialog is first shown. Each button runs its callback and then dismisses. useVertical selects
 * which of two button rows is used, and the cancel button and image appear only when supplied.
 */
package com.bytedance.pony.guix.dialog

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.R
import com.edu.venus.ShapeButton

class PonyDialog(
    context: Context,
    private val title: String?,
    private val message: String? = "",
    private val ok: Pair<String, () -> Unit>,
    private val cancel: Pair<String, () -> Unit>? = null,
    private val closeBlock: (() -> Unit)? = null,
    private val needCloseIcon: Boolean = true,
    private val useVertical: Boolean = false,
    private val imageResID: Int? =null,
    private val canceledOnTouchOutside: Boolean = true
) : BaseDialog(context, R.style.Dialog_pony_Theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pony_dialog)
        setCancelable(false)
        initView()
        // Runs after setCancelable(false). On the platform Dialog, passing true here turns
        // cancelable back on, so only false keeps the back key from dismissing the dialog.
        setCanceledOnTouchOutside(canceledOnTouchOutside)
        windowDeploy()
    }

    private fun windowDeploy() {
        window?.also { window ->
            window.setBackgroundDrawable(BitmapDrawable())
            window.setWindowAnimations(com.bytedance.pony.guix.R.style.dialogWindowAnim)
        }
    }

    private fun initView() {
        if (needCloseIcon) {
            findViewById<ImageView>(R.id.close)!!.also {
                it.visibility = View.VISIBLE
                it.onClick {
                    // The close hook runs before dismiss, while the dialog is still showing.
                    closeBlock?.invoke()
                    dismiss()
                }
            }
        } else {
            findViewById<ImageView>(R.id.close)!!.also {
                it.visibility = View.GONE
            }
        }

        // Only null hides the title; an empty string still shows an empty title view.
        if (title == null) {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.visibility = View.GONE
        } else {
            findViewById<AppCompatTextView>(R.id.dialog_title)!!.also {
                it.text = title
                it.visibility = View.VISIBLE
            }
        }
        // message defaults to an empty string, so the message view is shown unless null is passed
        // explicitly.
        message?.let {
            findViewById<AppCompatTextView>(R.id.dialog_message)!!.also {
                it.text = message
                it.visibility = View.VISIBLE
            }
        }
        // Each row holds its own ok button; only the one matching useVertical gets text and a
        // listener.
        ok.also { (text, block) ->
            if(useVertical){
                findViewById<ShapeButton>(R.id.ok_button_vertical)!!.also {
                    it.text = text
                    it.onClick {
                        block?.invoke()
                        dismiss()
                    }
                }
            } else {
                findViewById<ShapeButton>(R.id.ok_button_horizontal)!!.also {
                    it.text = text
                    it.onClick {
                        block?.invoke()
                        dismiss()
                    }
                }
            }
        }
        // With no cancel pair, the cancel buttons keep their layout visibility.
        cancel?.also { (text, block) ->
            if(useVertical){
                findViewById<ShapeButton>(R.id.cancel_button_vertical)!!.also {
                    it.visibility = View.VISIBLE
                    it.text = text
                    it.onClick {
                        block?.invoke()
                        dismiss()
                    }
                }
            } else {
                findViewById<ShapeButton>(R.id.cancel_button_horizontal)!!.also {
                    it.visibility = View.VISIBLE
                    it.text = text
                    it.onClick {
                        block?.invoke()
                        dismiss()
                    }
                }
            }

        }
        imageResID?.also {
            findViewById<ImageView>(R.id.dialog_image)!!.also {
                it.visibility = View.VISIBLE
                
                it.setImageResource(imageResID!!)
            }
        }
        // Only the vertical case switches rows; otherwise the layout's own default visibilities
        // decide which row shows.
        if(useVertical){
            findViewById<LinearLayout>(R.id.vertical_layout)!!.also {
                it.visibility = View.VISIBLE
            }
            findViewById<LinearLayout>(R.id.horizontal_layout)!!.also {
                it.visibility = View.GONE
            }
        }
    }
}
