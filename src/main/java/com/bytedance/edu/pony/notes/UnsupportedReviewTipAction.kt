/*
 * View callback that ignores its view and toasts that replay is unsupported after switching
 * explanation mode.
 */
package com.bytedance.edu.pony.notes

import android.view.View
import com.bytedance.pony.guix.toast.PonyToast

internal object UnsupportedReviewTipAction : (View) -> Unit {
    override fun invoke(view: View) {
        PonyToast.showToast("记笔记后切换过讲解方式，暂不支持回看哦")
    }

}
