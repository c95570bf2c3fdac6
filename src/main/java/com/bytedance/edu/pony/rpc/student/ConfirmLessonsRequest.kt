/*
 * Request body for confirming lessons, written by Gson with snake_case keys for preUserPlanId,
 * subject, chapter and section.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only subjectId is optional and defaults to null; EnumIntSerializer, not Gson's default enum
 * handling, controls how Subject is written.
 */
data class ConfirmLessonsRequest(
        @SerializedName("pre_user_plan_id")
        val preUserPlanId: Long,
        @JsonAdapter(EnumIntSerializer::class)
        @SerializedName("subject_id")
        val subjectId: Subject? = null,
        @SerializedName("chapter_id")
        val chapterId: Long,
        @SerializedName("section_id")
        val sectionId: Long
)
