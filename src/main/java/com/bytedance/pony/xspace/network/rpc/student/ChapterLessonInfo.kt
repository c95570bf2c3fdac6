/*
 * Describes one lesson inside a chapter, with its section, group, names, format version, start
 * time and display text. Gson fills it from snake_case keys, and Parcelize makes it Parcelable.
 */
package com.bytedance.pony.xspace.network.rpc.student

import android.os.Parcelable

import com.bytedance.pony.xspace.network.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Status is the only field typed nullable, and it is decoded by EnumIntSerializer instead of by
 * Gson's default enum handling.
 */
@Parcelize
data class ChapterLessonInfo(
    @SerializedName("chapter_id")
    val chapterId: Long,
    @SerializedName("section_id")
    val sectionId: Long,
    @SerializedName("section_name")
    val sectionName: String,
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long,
    @SerializedName("lesson_kind_name")
    val lessonKindName: String,
    @SerializedName("lesson_name")
    val lessonName: String,
    @SerializedName("data_format_version")
    val dataFormatVersion: String,
    @SerializedName("lesson_start_time")
    val lessonStartTime: Long,
    @SerializedName("status")
    @JsonAdapter(EnumIntSerializer::class)
    val status: ChapterLessonStatus?,
    @SerializedName("time_desc")
    val timeDesc: String
) : Parcelable
