/*
 * Carries the reply for one chapter: its lessons and their colour settings, an optional lesson
 * path, the current study list, the lesson to resume, and the call status.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Only lessons, lessonColor and statusInfo are declared non-null; the other fields may be absent
 * from the reply.
 */
data class GetChapterDetailResponse(
    @SerializedName("lessons")
    val lessons: List<LessonInfo>,
    @SerializedName("lesson_color")
    val lessonColor: List<ColorConfig>,
    @SerializedName("lesson_path")
    val lessonPath: LessonPath?,
    @SerializedName("current_study_list")
    val currentStudyList: List<CurrentStudy>?,
    @SerializedName("continue_lesson_id")
    val continueLessonId: Long?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
