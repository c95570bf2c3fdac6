/*
 * Holds one recommended lesson as Gson reads or writes it. Each snake_case JSON key is mapped to a
 * camelCase property through its SerializedName annotation.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Only the teacher tags, the recommendation reason and the knowledge list are declared nullable,
 * so callers must handle their absence. The knowledge list is read from the key exactly as
 * spelled, capital letter included.
 */
data class RecLessonInfo(
    @SerializedName("lesson_id") val lessonId: Long,
    @SerializedName("lesson_name") val lessonName: String,
    @SerializedName("teacher_nickname") val teacherNickname: String,
    @SerializedName("teacher_bust") val teacherBust: String,
    @SerializedName("module_id") val moduleId: Long,
    @SerializedName("data_format_version") val dataFormatVersion: String,
    @SerializedName("lesson_group_id") val lessonGroupId: Long,
    @SerializedName("teacher_tags") val teacherTags: List<String>?,
    @SerializedName("rec_reason") val recReason: String?,
    @SerializedName("Knowledge_list") val knowledgeList: List<KnowledgeAcqFrequency>?
)
