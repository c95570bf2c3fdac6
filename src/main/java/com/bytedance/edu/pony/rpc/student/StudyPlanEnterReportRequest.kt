/*
 * Describes the body of a study-plan enter-report request, mapping each Kotlin property to a
 * snake_case JSON key through Gson annotations. The four enum fields (subject, grade, scene, zone)
 * go through EnumIntSerializer instead of Gson's default enum handling, and zone and token are
 * optional.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.StudyScene
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.Zone
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Only subject, grade and scene must be given when building this in Kotlin; zone and token default
 * to null.
 */
data class StudyPlanEnterReportRequest(
    /**
     * 用户学科
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("subject")
    val subject: Subject,
    /**
     * 用户年级
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade,
    /**
     * 学习场景
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("scene")
    val scene: StudyScene,
    /**
     * 用户选择的分区
     */
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("zone")
    val zone: Zone? = null,
    @SerializedName("token")
    val token: String? = null
)
