/*
 * Gson fills user_id, username and nickname into this type. userId is the only non-nullable
 * property in these models.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class UserInfo(
    @SerializedName("user_id")
    val userId: Long,
    @SerializedName("username")
    val username: String?,
    @SerializedName("nickname")
    val nickname: String?
)
