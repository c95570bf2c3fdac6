/*
 * Holds one component's answer report as a Gson request body, addressed by course, lesson and
 * slice ids plus the component id; the other fields default to an empty answer array, the Unknown
 * result, and zero time and tips.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * componentType and stuResult are written through EnumIntSerializer, which takes over from the
 * enums' own serialized names for these two fields.
 */
@Keep
data class ComponentReportRequest(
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
    val stuAnswer: String = "[]",
    @SerializedName("stu_result")
    @JsonAdapter(EnumIntSerializer::class)
    val stuResult: ComponentResult = ComponentResult.Unknown,
    @SerializedName("used_time")
    val usedTime: Int = 0,
    @SerializedName("used_tips")
    val usedTips: Int = 0,
    @SerializedName("snapshot_url")
    val snapshotUrl: String = ""
)
