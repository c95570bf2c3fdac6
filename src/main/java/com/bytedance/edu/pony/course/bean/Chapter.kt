/*
 * Immutable pair of a chapter's id and name, with equality and hashing built from both fields.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class Chapter(
        val chapter_id: Long,
        val chapter_name: String
) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
