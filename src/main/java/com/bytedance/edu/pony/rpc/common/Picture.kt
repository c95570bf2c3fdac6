/*
 * Holds one picture entry as decoded by Gson, mapping snake_case JSON keys onto Kotlin properties.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable, so an absent or null key simply yields null.
 */
data class Picture(
    @SerializedName("id")
    val id: String?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("lesson_material_id")
    val lessonMaterialId: Long?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("start_time")
    val startTime: Double?,
    @SerializedName("end_time")
    val endTime: Double?
)
