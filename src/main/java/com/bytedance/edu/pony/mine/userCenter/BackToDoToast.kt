/*
 * Singleton callback that shows its message string as a toast, skipping it when the patch proxy
 * reports the call as handled.
 */
package com.bytedance.edu.pony.mine.userCenter

import com.bytedance.hotfix.PatchProxy
import com.bytedance.pony.guix.toast.PonyToast

object BackToDoToast : (String) -> Unit {
    override fun invoke(message: String) {
        if (PatchProxy.proxy(arrayOf(message), this, changeQuickRedirect, false, 10837).isSupported) {
            return
        }
        PonyToast.showToast(message)
    }

    @JvmField
    var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
}
