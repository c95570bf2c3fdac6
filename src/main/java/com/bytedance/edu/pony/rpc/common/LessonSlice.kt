/*
 * Gson-mapped record for one content slice of a lesson, carrying its script text, speech cues,
 * length, review state and optional homework. componentType and reviewStatus are read and written
 * through EnumIntSerializer by way of JsonAdapter, which replaces Gson's default enum handling for
 * those two properties. All other properties map directly by their SerializedName keys.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * moduleEndLen, reviewStatus, homework and lessonVersion are the nullable properties and may be
 * null; every other property is typed non-null.
 */
data class LessonSlice(
    @SerializedName("id")
    val id: Long,
    /** 课程ID */
    @SerializedName("lesson_id")
    val lessonId: Long,
    /** 课程编码 */
    @SerializedName("display_code")
    val displayCode: String,
    /** 模块唯一标识 */
    @SerializedName("identity_tag")
    val identityTag: String,
    /** 模块名 */
    @SerializedName("name")
    val name: String,
    /** 关键词 */
    @SerializedName("key_word")
    val keyWord: String,
    /** 原话 */
    @SerializedName("verbatim_word")
    val verbatimWord: String,
    /** 情绪 */
    @SerializedName("mood_word")
    val moodWord: String,
    /** 语速 */
    @SerializedName("speed_word")
    val speedWord: String,
    /** 组件设计类型  范式 */
    @SerializedName("component_type")
    @JsonAdapter(EnumIntSerializer::class)
    val componentType: ComponentDesignType,
    /** 注释 */
    @SerializedName("comment")
    val comment: String,
    /** 总长度 */
    @SerializedName("total_length")
    val totalLength: Int,
    /** 片段内容 */
    @SerializedName("content")
    val content: String,
    /** 环节终点 */
    @SerializedName("module_end_len")
    val moduleEndLen: Int?,
    /** 审核状态 */
    @SerializedName("review_status")
    @JsonAdapter(EnumIntSerializer::class)
    val reviewStatus: ReviewResult?,
    @SerializedName("homework")
    val homework: SliceHomework?,
    /** 版本号 */
    @SerializedName("lesson_version")
    val lessonVersion: Int?,
    /** 创建时间 */
    @SerializedName("created_at")
    val createdAt: Long,
    /** 更新时间 */
    @SerializedName("updated_at")
    val updatedAt: Long
)
