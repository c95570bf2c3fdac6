/*
 * Wraps a single Sticker in its own data type with no other state.
 */
package com.bytedance.edu.pony.homework.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class TeacherSticker(val sticker: Sticker) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
