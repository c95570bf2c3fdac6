package com.bytedance.noteui.views

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.WindowManager
import com.bytedance.edu.pony.utils.AppUtilsCenter

fun showTagKeyBoard(context: Context, defaultContent: String = "", confirmCallBack: (String) -> Unit, extraCallBack: (() -> Unit)? = null) {
    // 创建一个 TagEditView 实例
    val tagEditView = TagEditView(context)

    // 用当前Activity根视图的Context创建Dialog，取不到则不显示
    val dialog = Dialog(AppUtilsCenter.topActivity?.window?.decorView?.rootView?.context?:return)
    // Full-screen flags plus the transparent, undimmed window set below let the dialog cover the
    // whole screen with no visible backdrop.
    dialog.window?.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    dialog.setContentView(tagEditView)
    dialog.setCanceledOnTouchOutside(true)

    // 设置Dialog的背景为透明，包括dim
    dialog.window?.decorView?.setBackgroundColor(Color.TRANSPARENT)
    dialog.window?.attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
    dialog.window?.attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
    dialog.window?.attributes?.horizontalMargin = 0f
    dialog.window?.decorView?.setPadding(0, 0, 0, 0)
    dialog.window?.setDimAmount(0.0f)

    tagEditView.setDefaultContent(defaultContent)
    // The dismiss callback runs extraCallBack before dismissing the dialog; confirmCallBack is
    // passed through unchanged.
    tagEditView.setCallback(confirmCallBack, {
        extraCallBack?.invoke()
        dialog.dismiss()
    })

    dialog.show()
}
