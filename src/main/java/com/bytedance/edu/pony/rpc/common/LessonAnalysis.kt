/*
 * Lesson analysis record mapped to snake_case JSON by Gson; status and analysisType use
 * EnumIntSerializer instead of Gson's default enum handling.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class LessonAnalysis(
    @SerializedName("analysis_id")
    val analysisId: Long,
    @SerializedName("status")
    @JsonAdapter(EnumIntSerializer::class)
    val status: LessonAnalysisStatus,
    @SerializedName("analysis_url")
    val analysisUrl: String,
    @SerializedName("analysis_type")
    @JsonAdapter(EnumIntSerializer::class)
    val analysisType: AnalysisType,
    @SerializedName("is_self_read")
    val isSelfRead: Boolean
)
