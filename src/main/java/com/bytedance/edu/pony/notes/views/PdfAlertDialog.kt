/*
 * A dialog shows an optional message and a single button that closes it. onCreate sets the layout,
 * turns off cancelling so the back key does not close the dialog, and then fills the views.
 */
package com.bytedance.edu.pony.notes.views

import android.content.Context
import android.os.Bundle

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.isVisible

import com.bytedance.edu.pony.notes.R
import com.bytedance.edu.pony.utils.onClick
import com.bytedance.pony.guix.dialog.BaseDialog
import com.bytedance.pony.guix.widgets.CommonButton

class PdfAlertDialog(context: Context,
                     private val message: String?,
                     private val ok: String?) : BaseDialog(context,
        R.style.Dialog_Base_Theme) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.pdf_alert_dialog)
        setCancelable(false)
        initView()
    }

    private fun initView() {
        // The message view is set and made visible only for a non-null message; with null it keeps
        // the visibility the layout gives it.
        message?.let {
            findViewById<AppCompatTextView>(R.id.pdf_dialog_message)!!.text = it
            findViewById<AppCompatTextView>(R.id.pdf_dialog_message)!!.isVisible = true
        }
        // apply runs even when ok is null, so the button always gets its dismiss click handler,
        // and a null label is passed to the button as is.
        ok.apply {
            findViewById<CommonButton>(R.id.pdf_ok_button)!!.text = this
            findViewById<CommonButton>(R.id.pdf_ok_button)!!.onClick {
                dismiss()
            }
        }
    }
}
