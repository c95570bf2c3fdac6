/*
 * Pairs an image URL and content text with a difficulty type.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ExplainDifficultyInfo(
    @SerializedName("image_url")
    val imageUrl: String,
    @SerializedName("difficulty_type")
    val difficultyType: Int,
    @SerializedName("content")
    val content: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
