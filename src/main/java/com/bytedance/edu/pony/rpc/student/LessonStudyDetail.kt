/*
 * Gson-mapped study state for one lesson: its status, route list, usage tips, and optional
 * interaction result and breakpoint. The status enum is read through EnumIntSerializer, while the
 * nested lists and records map field by field through their own annotated types.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StudentLessonStatus
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only the last two fields are nullable, so callers must handle a lesson with no interaction
 * result or breakpoint yet.
 */
data class LessonStudyDetail(
    /** 课件状态 **/
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("stu_lesson_status")
    val stuLessonStatus: StudentLessonStatus,
    /** 课件路由列表 **/
    @SerializedName("stu_route_list")
    val stuRouteList: List<StudentLessonRouteV2>,
    /** 课节使用提醒列表 **/
    @SerializedName("lesson_tips_collection")
    val lessonTipsCollection: List<LessonTipsCollectionV2>,
    /** 当前课节学情记录-数据 **/
    @SerializedName("interaction_result_get")
    val interactionResultGet: InteractionResultGetV2?,
    /** 当前课节断点数据 **/
    @SerializedName("student_lesson_breakpoint_get")
    val studentLessonBreakpointGet: StudentLessonBreakpointV2?
)
