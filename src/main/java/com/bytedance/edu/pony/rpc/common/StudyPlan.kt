/*
 * Holds one study plan as exchanged in JSON through Gson, binding each property to its snake_case
 * key with SerializedName.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Subject, grade, zone and scene are converted by EnumIntSerializer instead of Gson's default enum
 * handling; startDate and endDate are plain Long values with no conversion applied here.
 */
data class StudyPlan(
    @SerializedName("subject")
    @JsonAdapter(EnumIntSerializer::class)
    val subject: Subject,
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade,
    @SerializedName("zone")
    @JsonAdapter(EnumIntSerializer::class)
    val zone: Zone,
    @SerializedName("scene")
    @JsonAdapter(EnumIntSerializer::class)
    val scene: StudyScene,
    @SerializedName("study_cycle")
    val studyCycle: List<StudyCycle>,
    @SerializedName("num_per_cycle")
    val numPerCycle: List<Int>,
    @SerializedName("end_date")
    val endDate: Long,
    @SerializedName("start_date")
    val startDate: Long,
    @SerializedName("desc")
    val desc: String,
    @SerializedName("zone_picture")
    val zonePicture: ZonePictures,
    @SerializedName("chapters")
    val chapters: List<PlanChapter>
)
