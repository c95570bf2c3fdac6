/*
 * Implements IMineService. go first asks the shared redirect hook and returns early when the hook
 * reports the call as handled.
 */
package com.bytedance.edu.pony.mine

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.module.service.IMineService

class MineService : IMineService {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun go(id: String) {
        if (PatchProxy.proxy(arrayOf(id), this, changeQuickRedirect, false, 10275).isSupported) {
            return
        }
    }
}
