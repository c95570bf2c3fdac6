/*
 * Describes one day of a student's schedule as Gson reads it: the day's lessons, state flags,
 * display text and optional extras. Two enum fields use EnumIntSerializer through @JsonAdapter,
 * which replaces Gson's default enum handling for them.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.FeedbackProgress
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson builds this class without calling its constructor, so Kotlin's null checks don't run and a
 * missing key can leave null in a non-null field. Only oneMoreLesson, endTime and feedbackProgress
 * are declared nullable.
 */
data class DayLesson(
    @SerializedName("lessons")
    val lessons: List<SLesson>, // 课程
    @SerializedName("day_time")
    val dayTime: Long, // 时间
    @SerializedName("recom_state")
    val recomState: Boolean, // 是否学完须知
    @SerializedName("rejust_state")
    @JsonAdapter(EnumIntSerializer::class)
    val rejustState: RejustStatus, // 推荐班型时的学生状态
    @SerializedName("day_recom")
    val dayRecom: Boolean, // 是否推荐
    @SerializedName("rejust_message")
    val rejustMessage: String, // 调整后信息
    @SerializedName("day_desc")
    val dayDesc: String, //任务点进度（2/3）
    @SerializedName("period_type")
    @JsonAdapter(EnumIntSerializer::class)
    val periodType: UserPlanVersion, // 课表类型
    @SerializedName("adjust_schema")
    val adjustSchema: String,
    @SerializedName("one_more_lesson")
    val oneMoreLesson: OneMoreLesson?,
    @SerializedName("end_time")
    val endTime: Long?, // 完成课程时间
    @SerializedName("feedback_progress")
    val feedbackProgress: List<FeedbackProgress>?,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

    }
}
