/*
 * Gson-mapped reply to a chapter-list request for one course. It holds the course's time window,
 * its unlock settings, lock and display flags, the learner's most recent chapter and lesson ids,
 * and the list of chapters. Each property is bound to a snake_case JSON key through
 * SerializedName, so renaming a Kotlin property does not change the wire format. The unlock
 * interval type goes through EnumIntSerializer instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Chapter
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.ItemUnit
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only pretest, studentPlans, diagnosisCard and dataformatversion are declared nullable, so
 * callers must handle those four sections being absent from a reply.
 */
data class GetChapterListResponse(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("course_name")
    val courseName: String,
    @SerializedName("course_start_time")
    val courseStartTime: Long,
    @SerializedName("video_start_time")
    val videoStartTime: Long,
    @SerializedName("video_end_time")
    val videoEndTime: Long,
    @SerializedName("serve_start_time")
    val serveStartTime: Long,
    @SerializedName("serve_end_time")
    val serveEndTime: Long,
    @SerializedName("unlock_interval_num")
    val unlockIntervalNum: Int,
    @SerializedName("unlock_interval_type")
    @JsonAdapter(EnumIntSerializer::class)
    val unlockIntervalType: ItemUnit,
    @SerializedName("unlock_interval_type_name")
    val unlockIntervalTypeName: String,
    @SerializedName("unlock_lesson_nums")
    val unlockLessonNums: Int,
    @SerializedName("unlock_desc")
    val unlockDesc: String,
    @SerializedName("lock")
    val lock: Boolean,
    @SerializedName("recent_chapter_id")
    val recentChapterId: Long,
    @SerializedName("recent_lesson_id")
    val recentLessonId: Long,
    @SerializedName("has_plan")
    val hasPlan: Boolean,
    @SerializedName("is_display")
    val isDisplay:Boolean,
    @SerializedName("chapters")
    val chapters: List<Chapter>,
    @SerializedName("pretest")
    val pretest: PretestInfo?,
    @SerializedName("student_plans")
    val studentPlans: StudentPlan?,
    @SerializedName("diagnosis_card")
    val diagnosisCard: DiagnosisCard?,
    @SerializedName("dataformatversion")
    val dataformatversion: String?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
