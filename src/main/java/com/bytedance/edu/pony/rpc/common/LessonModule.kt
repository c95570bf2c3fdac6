/*
 * Gson-mapped record for one module of a lesson, binding each snake_case JSON key to a Kotlin
 * property through SerializedName.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * Only lessonVersion is declared nullable; every other property, including the Int time lengths
 * and the Long createdAt, is typed non-null.
 */
data class LessonModule(
    @SerializedName("id")
    val id: Long,
    /** 课程id */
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
    /** 在上级关联关系中的顺序 */
    @SerializedName("sort")
    val sort: Int,
    /** 模块最大时长 */
    @SerializedName("max_time_len")
    val maxTimeLen: Int,
    /** 模块最小时长 */
    @SerializedName("min_time_len")
    val minTimeLen: Int,
    /** 版本号 */
    @SerializedName("lesson_version")
    val lessonVersion: Int?,
    /** 创建时间 */
    @SerializedName("created_at")
    val createdAt: Long
)
