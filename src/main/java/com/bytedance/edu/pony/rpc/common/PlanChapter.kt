/*
 * Holds one chapter of a plan as Gson reads it: an id, a name, a nested list of sections and a
 * recommendation status.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only knowledgeStatus passes through EnumIntSerializer instead of Gson's default enum handling.
 */
data class PlanChapter(
        @SerializedName("chapter_id")
        val chapterId: Long,
        @SerializedName("chapter_name")
        val chapterName: String,
        @SerializedName("sections")
        val sections: List<Section>,
        @SerializedName("knowledge_status")
        @JsonAdapter(EnumIntSerializer::class)
        val knowledgeStatus: RecommendStatus
)
