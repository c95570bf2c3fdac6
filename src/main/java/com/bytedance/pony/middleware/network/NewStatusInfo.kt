/*
 * Wraps the status object read from the "status_info" field of a successful response.
 */
package com.bytedance.pony.middleware.network

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class NewStatusInfo(
    @SerializedName(value = "status_info")
    val statusInfo: StatusInfo = StatusInfo()
)
