/*
 * Asks for one chapter of a course; lessonId and needHistory default to null, so callers may pass
 * only the course and chapter ids.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetChapterDetailRequest(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long? = null,
    @SerializedName("need_history")
    val needHistory: Boolean? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
