/*
 * Data holder for a list of MaterialItem entries, compared and copied by value as a data class.
 */
package com.bytedance.edu.pony.jsbridge

import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 物料
 */
data class Materials(
        val pictures: List<MaterialItem>
) {
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
