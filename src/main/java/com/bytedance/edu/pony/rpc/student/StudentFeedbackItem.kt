/*
 * Models one student feedback option with its kind, icon and text, plus the teacher feedback items
 * read from the teacher_items JSON array. Its kind passes through EnumIntSerializer.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.FeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentFeedbackItem(
    @SerializedName("id") val id: Int,
    @SerializedName("kind")
    @JsonAdapter(EnumIntSerializer::class) val kind: FeedbackType,
    @SerializedName("icon") val icon: String,
    @SerializedName("content") val content: String,
    @SerializedName("teacher_items") val teacherItems: List<TeacherFeedbackItem>
)
