/*
 * Carries one answered item's question type, student result, material id and time spent, mapped to
 * JSON by Gson annotations.
 */
package com.bytedance.edu.pony.lesson.common.components

import com.bytedance.pony.xspace.network.rpc.common.ComponentResult
import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Gson converts stuResult through EnumIntSerializer, while qtype and time keep their Kotlin names
 * as JSON keys.
 */
data class TinderResult(
    /**
     * 题目类型
     */
    val qtype: Int,

    /**
     *  学生答题结果
     */
    @SerializedName("stu_result")
    @JsonAdapter(EnumIntSerializer::class)
    val stuResult: ComponentResult,

    /**
     * 物料id
     */
    @SerializedName("material_id")
    val materialId: Long,

    /**
     * 答题花的时间
     */
    val time: Int,
)
