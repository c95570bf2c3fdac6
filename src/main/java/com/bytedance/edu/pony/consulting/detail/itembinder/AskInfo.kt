/*
 * Holds one follow-up row's avatar image address and its ask time, which defaults to an empty
 * string.
 */
package com.bytedance.edu.pony.consulting.detail.itembinder

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class AskInfo(val avatar: String, val askTime: String = ""){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
