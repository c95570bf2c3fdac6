/*
 * When Gson parses JSON, maps the string branch codes "0" to "3" onto branch kinds.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class BranchType {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    Direct,
    @SerializedName("2")
    Question,
    @SerializedName("3")
    Calculate
}
