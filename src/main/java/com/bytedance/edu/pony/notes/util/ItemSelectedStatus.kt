/*
 * Three-state selection shared by packages, lessons and notes: nothing selected, some selected, or
 * all selected.
 */
package com.bytedance.edu.pony.notes.util

import com.bytedance.hotfix.base.ChangeQuickRedirect

/**
 * 课程和课包的选中状态
 */
enum class ItemSelectedStatus() {
    ItemSelectedStatusUnSelected,//无一条笔记选中
    ItemSelectedStatusPart,//部分选中
    ItemSelectedStatusAll;//全部选中

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
