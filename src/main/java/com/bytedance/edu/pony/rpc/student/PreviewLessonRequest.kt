package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 预览课章列表请求
 */
data class PreviewLessonRequest(

    @SerializedName("user_plan_id")
    val userPlanId: Long,

    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject_id")
    val subjectId: Subject,

    @SerializedName("chapter_id")
    val chapterId: Long,

    @SerializedName("section_id")
    val sectionId: Long,

    @SerializedName("old_lesson_num")
    val oldLessonNum: Long,

    @SerializedName("start_time")
    val startTime: Long

)
