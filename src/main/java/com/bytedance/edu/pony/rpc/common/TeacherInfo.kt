/*
 * Holds one teacher's profile as Gson reads it from JSON, with each property bound to a snake_case
 * key through SerializedName and with nested images and per-lesson stickers.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * No property has a default value, so Gson builds this without its constructor, and a key missing
 * from the JSON leaves even a non-null property null.
 */
data class TeacherInfo(

    @SerializedName(value = "teacher_id")
    val teacherId: Long,

    @SerializedName(value = "nick_name")
    val nickName: String,

    @SerializedName(value = "avatar")
    val avatar: Image,

    @SerializedName(value = "tags")
    val tags: List<String>,

    @SerializedName(value = "bust")
    val bust: Image,

    @SerializedName(value = "teacher_number")
    val teacherNumber: String,

    @SerializedName(value = "like_img")
    val likeImg: String,

    @SerializedName(value = "dislike_img")
    val dislikeImg: String,

    @SerializedName(value = "panel_img")
    val panelImg: String,

    @SerializedName(value = "question_ask_img")
    val questionAskImg: String,

    @SerializedName(value = "lesson_teacher_stickers")
    val lessonTeacherStickers: List<LessonTeacherSticker>
)
