/*
 * Pairs a banner image link with its target link, both nullable.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class IBanner(
    @SerializedName("img_url")
    val imgUrl: String?,

    @SerializedName("url")
    val url: String?
)
