/*
 * Names media kinds for Gson by lower-case strings and, unlike the numbered enums here, carries no
 * integer value.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class MediaType {
    @SerializedName("empty")
    Empty,

    @SerializedName("audio")
    Audio,

    @SerializedName("image")
    Image,

    @SerializedName("video")
    Video,

    /**
     * "txt" and "text" are both accepted, but they decode to two distinct constants, Txt and Text.
     */
    @SerializedName("txt")
    Txt,

    @SerializedName("text")
    Text,
}
