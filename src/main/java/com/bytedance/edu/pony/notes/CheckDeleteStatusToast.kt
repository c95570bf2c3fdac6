/*
 * Singleton View callback that shows the same fixed toast on every click.
 */
package com.bytedance.edu.pony.notes

import android.view.View
import com.bytedance.pony.guix.toast.PonyToast

object CheckDeleteStatusToast: Function1<View, Unit> {

    override fun invoke(it: View) {
        // The clicked view is never read.
        PonyToast.showToast("\u8001\u5e08\u7b14\u8bb0\u4e0d\u80fd\u5220\u9664\u54e6")
        return
    }
}
