/*
 * Teacher profile: avatar and bust images, nickname, tags and teacher_id, with a default for every
 * field.
 */
package com.bytedance.edu.pony.study.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Teacher(
    @SerializedName("avatar") val avatar: Image = Image(),
    @SerializedName("bust") val bust: Image = Image(),
    @SerializedName("nick_name") val nickName: String = "",
    @SerializedName("tags") val tags: List<String> = emptyList(),
    @SerializedName("teacher_id") val teacherId: Long = 0
)
