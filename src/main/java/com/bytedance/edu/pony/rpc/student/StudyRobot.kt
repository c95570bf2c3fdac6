/*
 * Models a study-robot message tied to a lesson group, with its text, data format version, advisor
 * and robot types, and an optional OneMoreLesson.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * Only oneMoreLesson is nullable, and it has no default, so Kotlin callers must pass it
 * explicitly, even when it is null.
 */
data class StudyRobot(
    @SerializedName("study_message")
    val studyMessage: String,
    /**
     * 当前任务所属的 lesson group
     */
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    /**
     * 数据格式的版本号
     */
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    @SerializedName("advisor_type")
    val advisorType: String,
    @SerializedName("robot_type")
    val robotType: Int,
    @SerializedName("one_more_lesson")
    val oneMoreLesson: OneMoreLesson?
)
