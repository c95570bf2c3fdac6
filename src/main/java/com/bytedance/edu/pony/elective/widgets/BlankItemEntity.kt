/*
 * Data for one blank spacer row; heightDp is the height in dp that BlankItemViewHolder applies on
 * bind.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

data class BlankItemEntity(val heightDp: Float = 94f, val placeholder: Boolean? = true): BaseItemEntity() {

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }

}
