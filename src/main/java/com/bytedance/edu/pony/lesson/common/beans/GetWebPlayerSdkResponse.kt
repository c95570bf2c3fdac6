/*
 * Holds the data_format_version string read from a web player SDK response.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class GetWebPlayerSdkResponse(
    @SerializedName("data_format_version")
    val dataFormatVersion: String
)
