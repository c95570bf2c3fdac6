/*
 * Request body that reports one student's answer, result, tip count, time spent and snapshot for a
 * single component inside a course lesson slice; Gson maps each property to the snake_case key in
 * its annotation, and componentType and stuResult are written through EnumIntSerializer rather
 * than Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.ComponentResult
import com.bytedance.edu.pony.rpc.common.ComponentType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Every property must be passed except addTimeCnt, which defaults to null when the caller leaves
 * it out.
 */
data class ComponentReportRequest (
    @SerializedName("course_id")
    val courseId: Long,

    @SerializedName("lesson_id")
    val lessonId: Long,

    @SerializedName("slice_id")
    val sliceId: Long,

    @SerializedName("component_id")
    val componentId: String,

    @SerializedName("component_type")
    @JsonAdapter(EnumIntSerializer::class)
    val componentType: ComponentType,

    @SerializedName("stu_answer")
    val stuAnswer: String,

    @SerializedName("stu_result")
    @JsonAdapter(EnumIntSerializer::class)
    val stuResult: ComponentResult,

    @SerializedName("used_tips")
    val usedTips: Int,

    @SerializedName("used_time")
    val usedTime: Int,

    @SerializedName("snapshot_url")
    val snapshotUrl: String,
    @SerializedName(value = "add_time_cnt")
    val addTimeCnt: Int? = null)
