/*
 * Describes one picture by id, lesson material id, name and URL, with start and end times held as
 * Doubles under snake_case JSON keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class MainPictures(
    @SerializedName("id")
    val id: String,
    @SerializedName("lesson_material_id")
    val lessonMaterialId: Long,
    @SerializedName("name")
    val name: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("start_time")
    val startTime: Double,
    @SerializedName("end_time")
    val endTime: Double,
)
