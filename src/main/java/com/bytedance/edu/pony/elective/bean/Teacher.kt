/*
 * Gson-mapped teacher record; every parameter has a default, so Kotlin adds a no-arg constructor
 * and Gson leaves missing keys at these defaults.
 */
package com.bytedance.edu.pony.elective.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Teacher (
        @SerializedName("avatar")
        val avatar: Image = Image(),

        @SerializedName("bust")
        val bust: Image = Image(),

        @SerializedName("nick_name")
        val nickname: String = "",

        @SerializedName("tags")
        val tags: List<String> = emptyList(),

        @SerializedName("teacher_id")
        val teacherId: Long = 0L
        ){
}
