package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.ComponentResult
import com.bytedance.edu.pony.rpc.common.ComponentType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 除 lessonId、sliceId、componentId、componentType 外，其余上报字段都是可选，按需上报
 */
data class ComponentReportV2Request (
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
    val stuAnswer: String?=null,

    @SerializedName("stu_result")
    @JsonAdapter(EnumIntSerializer::class)
    val stuResult: ComponentResult?=null,

    @SerializedName("used_tips")
    val usedTips: Int?=null,

    @SerializedName("used_time")
    val usedTime: Int?=null,

    @SerializedName("snapshot_url")
    val snapshotUrl: String?=null,
    @SerializedName(value = "add_time_cnt")
    val addTimeCnt: Int? = null)
