/*
 * Gson maps a user payload onto this value type, with nested objects for avatar, region and stats.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * userType and grade go through EnumIntSerializer rather than Gson's default enum handling, which
 * reads and writes constant names.
 */
data class User(
    @SerializedName("id")
    val id: Long?,
    @SerializedName("name")
    val name: String?,
    @SerializedName("avatar")
    val avatar: Image?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("user_type")
    val userType: UserType?,
    @JsonAdapter(EnumIntSerializer::class)
    @SerializedName("grade")
    val grade: Grade?,
    @SerializedName("region")
    val region: Region?,
    @SerializedName("stats")
    val stats: UserStats?
)
