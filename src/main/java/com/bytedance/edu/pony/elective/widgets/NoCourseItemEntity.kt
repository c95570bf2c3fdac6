/*
 * List item carrying the tip text for the empty-course row; title defaults to an empty string.
 */
package com.bytedance.edu.pony.elective.widgets

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.pony.xspace.widgets.recyclerview.extra.BaseItemEntity

data class NoCourseItemEntity(
    val title: String = ""
) : BaseItemEntity() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
