/*
 * Holds one lesson's basic fields, bound by Gson to snake_case JSON keys; unit and lesson indexes
 * are integers, all other fields strings.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class ApiLessonBasic(
    @SerializedName("lesson_id")
    val lessonId: String,

    @SerializedName("level")
    val level: String,

    @SerializedName("lesson_type")
    val lessonType: String,

    @SerializedName("unit_index")
    val unitIndex: Int,

    @SerializedName("lesson_index")
    val lessonIndex: Int,

    @SerializedName("title")
    val title: String
)
