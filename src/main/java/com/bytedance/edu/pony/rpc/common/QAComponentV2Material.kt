/*
 * Describes one media item: a media type that is not declared nullable, plus an optional value,
 * name and duration.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class QAComponentV2Material(
    @SerializedName("type") val type: MediaType,
    @SerializedName("value") val value: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("duration") val duration: Double?
)
