/*
 * Describes an image by width, height, url, uri and format. All are nullable, so any key missing
 * from the JSON stays null.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

data class Image(

        @SerializedName("width")
        val width: kotlin.Int?,

        @SerializedName("height")
        val height: kotlin.Int?,

        @SerializedName("url")
        val url: String?,

        @SerializedName("uri")
        val uri: String?,

        @SerializedName("format")
        val format: String?

)
