/*
 * Describes a lesson path: the current lesson priorities, an optional previous list, a change
 * type, a chapter id to jump to and optional change text, with snake_case JSON keys mapped by
 * Gson.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class LessonPath(
    val now: List<LessonPriorityInfo>,
    @SerializedName("change_type")
    val changeType: ChangeType,
    val prev: List<LessonPriorityInfo>?,
    @SerializedName("jump_to_chapter")
    val jumpToChapter: Long,
    @SerializedName("change_text")
    val changeText: String?,
): Serializable {
    companion object{
        /**
         * A fixed serialVersionUID keeps Java-serialized instances readable as long as the class
         * stays compatible.
         */
        private const val serialVersionUID = 8534277618170335798L;
        @JvmStatic
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
