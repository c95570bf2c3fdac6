/*
 * Pairs a next slice id with a mutable SelectStatus.
 */
package com.bytedance.edu.pony.lesson.playerv2.vm

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

class SelectReportPair(
    val nextSliceId: Long,
    selectedStatus: SelectStatus,
) {
    var selectedStatus: SelectStatus = selectedStatus
        set(value) {
            // The setter returns without storing the value when PatchProxy reports the call as
            // supported.
            if (PatchProxy.proxy(arrayOf<Any?>(value), this, changeQuickRedirect, false, 7539).isSupported) {
                return
            }
            field = value
        }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
