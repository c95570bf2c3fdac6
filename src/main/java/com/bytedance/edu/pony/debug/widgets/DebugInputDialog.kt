/*
 * Shows a full-screen text prompt. onCreate sets the content view, stretches the window and only
 * then calls initView, because the synthetic view properties are looked up in that content.
 * Confirm passes the current text to confirmCallback and cancel calls cancelCallback; both then
 * dismiss the dialog.
 */
package com.bytedance.edu.pony.debug.widgets

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup

import com.bytedance.edu.pony.debug.R
import com.bytedance.edu.pony.framework.BaseDialog
import com.bytedance.edu.pony.framework.utils.ToastUtil

import kotlinx.android.synthetic.main.dialog_debug_input.*

class DebugInputDialog(
    private val activity: Activity,
    private val promptTitle: String,
    private val defaultInput: String,
    private val confirmCallback: (String) -> Unit,
    private val cancelCallback: () -> Unit,
    private val confirmButtonText: String = "确认",
    private val cancelButtonText: String = "取消"
) : BaseDialog(activity, R.style.Dialog_Base_Theme) {

    private fun initView() {
        dialog_title.text = promptTitle
        edit_text.setText(defaultInput)
        negative_button.text = cancelButtonText
        positive_button.text = confirmButtonText

        //长按：输入框为空时粘贴，否则复制
        edit_text.setOnLongClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

            // If the field is empty, it is filled with the first clip item's text, or with empty
            // text if that item has none. Nothing happens when there is no clip. A non-empty field
            // is copied whole and shown in a toast.
            if (edit_text.text.isNullOrEmpty()) {
                if (clipboard.hasPrimaryClip()) {
                    val primaryClipItem = clipboard.primaryClip?.getItemAt(0)
                    edit_text.setText(primaryClipItem?.text ?: "")
                }
            } else {
                val clip = ClipData.newPlainText("copy", edit_text.text)
                clipboard.setPrimaryClip(clip)
                ToastUtil.showToast("${edit_text.text}已复制到剪切板")
            }
            // Returning true consumes the long click, so the EditText's own long-press handling
            // does not also run.
            true
        }

        negative_button.setOnClickListener {
            cancelCallback.invoke()
            dismiss()
        }
        positive_button.setOnClickListener {
            confirmCallback.invoke(edit_text.text.toString())
            dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_debug_input)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        initView()
    }
}
