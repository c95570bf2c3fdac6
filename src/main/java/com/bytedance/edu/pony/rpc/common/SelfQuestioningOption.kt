/*
 * Holds one self-questioning option's value and media type, both declared nullable.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class SelfQuestioningOption(
    @SerializedName("value")
    val value: String?,
    @SerializedName("type")
    val type: MediaType?
)
