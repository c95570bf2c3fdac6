/*
 * Shows a TagEditView prefilled with defaultContent in a full-screen dialog over the top activity.
 * The dialog uses the context of that activity's root view and has a transparent background, no
 * dim and match-parent size. It closes on outside touches. The dismiss callback given to the view
 * runs the caller's dismissCallback and then dismisses the dialog, so confirm closes the dialog
 * before confirmCallBack receives the text.
 */
@file:JvmName("TagEditViewKt")

package com.bytedance.edu.pony.notes.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.WindowManager

import com.bytedance.edu.pony.utils.AppUtilsCenter
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun showTagKeyBoard(
    context: Context,
    defaultContent: String = "",
    confirmCallBack: ((String) -> Unit),
    dismissCallback: (() -> Unit)? = null
) {
    if (PatchProxy.proxy(
            arrayOf(context, defaultContent, confirmCallBack, dismissCallback),
            null,
            changeQuickRedirect,
            true,
            11728
        ).isSupported
    ) {
        return
    }
    TagEditView(context).run {
        // If there is no top activity, window, decor view or root view, no dialog is shown and the
        // new TagEditView goes unused.
        AppUtilsCenter.getTopActivity()?.window?.decorView?.rootView?.let {
            Dialog(it.context).apply {
                this.window?.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
                this.setContentView(this@run)
                setCanceledOnTouchOutside(true)
                window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
                window?.attributes?.apply {
                    width = WindowManager.LayoutParams.MATCH_PARENT
                    height = WindowManager.LayoutParams.MATCH_PARENT
                    horizontalMargin = 0f
                }
                window?.decorView?.setPadding(0, 0, 0, 0)
                window?.setDimAmount(0f)
            }.let { dialog ->
                setDefaultContent(defaultContent)
                setCallback(confirmCallBack, {
                    dismissCallback?.invoke()
                    dialog.dismiss()
                })
                dialog.show()
            }
        }
    }
}
