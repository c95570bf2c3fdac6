/*
 * View callback that ignores its view and toasts that teacher notes cannot be deleted.
 */
package com.bytedance.edu.pony.notes

import android.view.View
import com.bytedance.pony.guix.toast.PonyToast

internal object TeacherNoteDeleteTipAction : (View) -> Unit {
    override fun invoke(view: View) {
        PonyToast.showToast("老师笔记不能删除哦")
    }

}
