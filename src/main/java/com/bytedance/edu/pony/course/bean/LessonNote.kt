/*
 * Pairs nullable course, lesson and lesson-group ids with a non-null has_collection flag, so only
 * the flag is always present.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect

data class LessonNote(
    val course_id: Long?,
    val lesson_id: Long?,
    val lesson_group_id: Long?,
    val has_collection: Boolean
) {
    companion object {
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
