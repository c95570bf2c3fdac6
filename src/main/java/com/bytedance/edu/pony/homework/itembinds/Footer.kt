/*
 * List item type that ResultBottomItemBind renders as the end-of-list text; t defaults to false
 * and is not read there.
 */
package com.bytedance.edu.pony.homework.itembinds

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class Footer(val t: Boolean = false) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
