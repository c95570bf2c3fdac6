/*
 * Holds a scene's intro and content text plus a frequency and a difficulty level, mapped to JSON
 * by Gson under the keys named in SerializedName.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Difficulty
import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Frequency
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class EnterExpContainerScene(
    @SerializedName("intro")
    val intro: String,
    @SerializedName("content")
    val content: String,
    @SerializedName("frequency")
    @JsonAdapter(EnumIntSerializer::class)
    val frequency: Frequency,
    @SerializedName("difficulty")
    @JsonAdapter(EnumIntSerializer::class)
    val difficulty: Difficulty
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
