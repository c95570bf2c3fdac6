/*
 * Gson model for one adjustment entry, mapped from the snake_case keys adjustment_kind and
 * adjustment_trend.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.LessonAdjustmentKind
import com.bytedance.edu.pony.rpc.common.StudyPathAdjustmentTrend
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Both enum fields are read and written through EnumIntSerializer instead of Gson's default enum
 * handling, and both are nullable so a missing key can be held as null.
 */
data class StudyPathAdjustment(
    @SerializedName("adjustment_kind")
    @JsonAdapter(EnumIntSerializer::class)
    val adjustmentKind: LessonAdjustmentKind?,
    @SerializedName("adjustment_trend")
    @JsonAdapter(EnumIntSerializer::class)
    val adjustmentTrend: StudyPathAdjustmentTrend?
)
