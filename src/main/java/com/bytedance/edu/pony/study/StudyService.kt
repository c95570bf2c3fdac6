/*
 * Implements IStudyService, but go(id) only runs the PatchProxy early-return check and does
 * nothing else with id.
 */
package com.bytedance.edu.pony.study

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.module.service.IStudyService

class StudyService : IStudyService {
    override fun go(id: String) {
        if (PatchProxy.proxy(arrayOf<Any>(id), this, changeQuickRedirect, false, 12235).isSupported) {
            return
        }
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
