/*
 * Carries the parameters for generating a user's study plan as a Gson-mapped data class. Each
 * property is bound to a snake_case JSON key through @SerializedName, and the five enum properties
 * are written through EnumIntSerializer instead of Gson's default enum handling. The last four
 * properties are optional and default to null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.edu.pony.rpc.common.StudyCycle
import com.bytedance.edu.pony.rpc.common.StudyScene
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.edu.pony.rpc.common.Zone
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * Callers must supply the eight leading properties. lessonTime holds one Long per entry, while
 * numPerCycle and studyCycle are sent as separate values.
 */
data class GenerateUserPlanRequest(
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
        @SerializedName("start_date")
        val startDate: Long,
        @SerializedName("study_cycle")
        @JsonAdapter(EnumIntSerializer::class)
        val studyCycle: StudyCycle,
        @SerializedName("num_per_cycle")
        val numPerCycle: Int,
        @SerializedName("lesson_time")
        val lessonTime: List<Long>,
        @SerializedName("first_knowledge")
        val firstKnowledge: Long? = null,
        @SerializedName("second_knowledge")
        val secondKnowledge: Long? = null,
        @SerializedName("source_type")
        val sourceType: Long? = null,
        @SerializedName("token")
        val token: String? = null
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
