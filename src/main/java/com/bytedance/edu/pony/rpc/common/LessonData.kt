package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 课节数据
 */
data class LessonData(
    // 课ID
    @SerializedName("id")
    val id: Long,
    // 课名称
    @SerializedName("name")
    val name: String,
    // 学科
    @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("subject")
     val subject: Subject,
    // 部门
    @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("department")
     val department: Department,
    // 年级
    @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("grade")
     val grade: Grade,
    // 区域
    @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("zone")
     val zone: Zone,
    // 课类型
    @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("kind")
     val kind: LessonKind,
    // 学生课节状态
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("status")
    val status: StudentLessonStatus,
    // 课难度
    @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("lesson_difficulty")
     val lessonDifficulty: LessonDifficulty,
    // 老师ID
    @SerializedName("teacher_id")
    val teacherId: Long,
    // 老师名称
    @SerializedName("teacher_nickname")
    val teacherNickname: String,
    // 最大时长
    @SerializedName("max_time_len")
    val maxTimeLen: Int,
    // 最小时长
    @SerializedName("min_time_len")
    val minTimeLen: Int,
    // 使用方式
    @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("usage_type")
     val usageType: LessonUsageType?,
    // 课后习题
    @SerializedName("homework")
    val homework: LessonHomework?,
    // 策略类型
    @JsonAdapter(EnumIntSerializer::class)
     @SerializedName("strategy_type")
     val strategyType: LessonStrategyType?,
    )
