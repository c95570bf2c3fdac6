/*
 * Carries a student's study plan as Gson reads it, with each property bound to a snake_case JSON
 * key by its SerializedName. It bundles current and past day lessons, plan entries, a
 * recommendation reason, pop-up windows and grade plans for callers to read.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.PopWindows
import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable because Gson can build the object without running the Kotlin
 * constructor, which leaves any missing key as null, so callers must check each one.
 */
data class StudentStudyPlan(
    @SerializedName("class_num")
    val classNum: Int?,
    @SerializedName("easy_num")
    val easyNum: Int?,
    @SerializedName("study_robot")
    val studyRobot: StudyRobot?,
    @SerializedName("cursor_start")
    val cursorStart: Long?,
    @SerializedName("cursor_end")
    val cursorEnd: Long?,
    @SerializedName("lesson_nows")
    val lessonNows: List<DayLesson>?,
    @SerializedName("lesson_past")
    val lessonPast: List<DayLesson>?, // 历史学习数据
    @SerializedName("study_plans")
    val studyPlans: List<SStudyPlan>?,
    @SerializedName("course_message")
    val courseMessage: RecommReason?, // 推荐原因
    @SerializedName("backend_time")
    val backendTime: Long?,
    @SerializedName("new_study_plan")
    val newStudyPlan: String?,
    @SerializedName("is_pop")
    val isPop: Boolean?,
    @SerializedName("is_last_lesson")
    val isLastLesson: Boolean?,
    @SerializedName("recom_undisplayed_card")
    val recomUndisplayedCard: RecomUndisplayedCard?,
    @SerializedName("pop_windows")
    val popWindows: PopWindows?, // 弹窗
    @SerializedName("grade_user_plan")
    val gradeUserPlan: List<GradeUserPlan>?
)
