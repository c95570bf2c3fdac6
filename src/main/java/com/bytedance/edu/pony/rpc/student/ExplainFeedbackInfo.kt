/*
 * Gson-mapped explanation feedback record: a satisfaction kind, a name and a list of difficulty
 * entries, with JSON keys fixed by @SerializedName.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.SatisfactionKind
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson does not enforce Kotlin non-null types, so a missing key can leave a field null.
 */
data class ExplainFeedbackInfo(
    /**
     * 满意度
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("satisfaction_kind")
    val satisfactionKind: SatisfactionKind,
    /**
     * 名称
     */
    @SerializedName("name")
    val name: String,
    /**
     * 难度信息
     */
    @SerializedName("difficulty_info")
    val difficultyInfo: List<ExplainDifficultyInfo>
)
