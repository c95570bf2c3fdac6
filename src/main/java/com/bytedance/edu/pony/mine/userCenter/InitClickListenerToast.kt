/*
 * Singleton callback that shows the given message as a toast through PonyToast, unless the patch
 * proxy reports the call as already handled.
 */
package com.bytedance.edu.pony.mine.userCenter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.pony.guix.toast.PonyToast

object InitClickListenerToast : (String) -> Unit {
    override fun invoke(message: String) {
        if (PatchProxy.proxy(arrayOf(message), this, changeQuickRedirect, false, 10846).isSupported) {
            return
        }
        PonyToast.showToast(message)
    }

    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
}
