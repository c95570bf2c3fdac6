/*
 * Carries a progress row's time, an optional list of solve stages and an ask-more flag, which
 * default to empty, null and false.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.network.rpc.student.SolveProgress

data class AskingProgress(
    val time: String = "",
    val solveProgress: List<SolveProgress>? = null,
    val isAskMore: Boolean = false
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
