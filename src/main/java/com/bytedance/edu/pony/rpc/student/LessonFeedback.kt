/*
 * Carries a student's feedback on a lesson for Gson, with the satisfaction kind passed through
 * EnumIntSerializer and the remaining keys mapped by their serialized names.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Unlike the diagnosis types, every property here is declared non-null.
 */
data class LessonFeedback(
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("satisfaction_kind") val satisfactionKind: SatisfactionKind,
    @SerializedName("source") val source: List<LessonSource>,
    @SerializedName("label_name") val labelName: List<LabelName>,
    @SerializedName("label") val label: List<Label>,
    @SerializedName("float_layer_content") val floatLayerContent: String,
)
