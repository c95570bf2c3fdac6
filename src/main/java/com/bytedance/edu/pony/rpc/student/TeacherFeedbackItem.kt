/*
 * Gson model of one teacher feedback entry with an id, a kind, an icon string and text content.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.FeedbackType
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * kind goes through EnumIntSerializer, so FeedbackType skips Gson's default enum handling.
 */
data class TeacherFeedbackItem(
    @SerializedName("id") val id: Int,
    @JsonAdapter(EnumIntSerializer::class) @SerializedName("kind") val kind: FeedbackType,
    @SerializedName("icon") val icon: String,
    @SerializedName("content") val content: String
)
