/*
 * Gson model of a status code and message, both possibly null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class StatusInfo(
    @SerializedName("status_code")
    val statusCode: Int?,
    @SerializedName("status_msg")
    val statusMsg: String?,
)
