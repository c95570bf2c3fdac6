/*
 * Holds a lesson's background and font color strings, either of which may be null, plus its kind,
 * which defaults to UNKNOWN.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import java.io.Serializable

data class LessonColor(
        val background_color : String?,
        val font_color : String?,
        val lesson_kind : LessonKind = LessonKind.UNKNOWN
):Serializable {
    companion object{
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
