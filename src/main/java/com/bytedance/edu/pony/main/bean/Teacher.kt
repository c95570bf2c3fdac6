/*
 * Holds a teacher's avatar URL and nickname, mapped by @SerializedName from the "avatar_url" and
 * "nickname" keys.
 */
package com.bytedance.edu.pony.main.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Teacher(
    @SerializedName("avatar_url")
    val avatarUrl: String,
    @SerializedName("nickname")
    val nickName: String
)
