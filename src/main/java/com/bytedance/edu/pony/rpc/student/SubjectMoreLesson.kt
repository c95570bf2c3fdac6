/*
 * Groups a subject's lessons under its id and name, as Gson reads them from subject_id,
 * subject_name and lessons.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Subject
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * subjectId is nullable and decoded through EnumIntSerializer.
 */
data class SubjectMoreLesson(
        @SerializedName("subject_id")
        @JsonAdapter(EnumIntSerializer::class)
        val subjectId: Subject?,

        @SerializedName("subject_name")
        val subjectName:String,

        @SerializedName("lessons")
        val lessons: List<MoreLesson>
)
