/*
 * Groups a chapter's lessons, lesson colors, path, current study list and continue-lesson id. Gson
 * reads annotated fields from the snake_case keys in SerializedName and the rest by property name.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CourseChapterModel(
    val lesson_color: List<LessonColor>,
    val lessons: List<Lesson>,
    @SerializedName("lesson_path")
    val lessonPath: LessonPath?,
    @SerializedName("current_study_list")
    val currentStudyList: List<CurrentStudy>?,
    @SerializedName("continue_lesson_id")
    val continueLessonId: Long,
    var chapter_name: String?,
    var forceUpdate: Boolean?
) : Serializable {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
