/*
 * Removes a dialog's title bar and makes its window background transparent; call before its
 * content view is set.
 */
package com.bytedance.em.lib.common.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window

fun Dialog.toTransParentDialog() {
    requestWindowFeature(Window.FEATURE_NO_TITLE)
    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
}
