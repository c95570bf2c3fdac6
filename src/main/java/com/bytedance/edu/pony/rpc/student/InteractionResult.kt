/*
 * Holds one student's outcome for a single interaction component, identified by course, lesson,
 * slice and component IDs. Gson maps each property to the snake_case JSON key given in its
 * annotation.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.ComponentResult
import com.bytedance.edu.pony.rpc.common.ComponentType
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.QuestionDifficulty
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * The three enum properties are read and written through EnumIntSerializer rather than Gson's
 * default enum handling. Only questionId, questionDifficulty and addTimeCnt are nullable, so
 * payloads may leave them out. Renaming a property keeps the wire format only while its
 * SerializedName stays the same.
 */
data class InteractionResult(
    @SerializedName("course_id")
    val courseId: Long,
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("component_type")
    val componentType: ComponentType,
    @SerializedName("stu_answer")
    val stuAnswer: String,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("stu_result")
    val stuResult: ComponentResult,
    @SerializedName("snapshot_url")
    val snapshotUrl: String,
    @SerializedName("used_time")
    val usedTime: Int,
    @SerializedName("is_judge")
    val isJudge: Int,
    @SerializedName("question_id")
    val questionId: Long?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("question_difficulty")
    val questionDifficulty: QuestionDifficulty?,
    @SerializedName("add_time_cnt")
    val addTimeCnt: Int?
)
