/*
 * Option kinds, read by Gson from the JSON strings "image" and "text".
 */
package com.bytedance.edu.pony.lesson.selfqa.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 自答题 答案选项类型
 */
@Keep
enum class SelfAnswerOptionType {
    @SerializedName("image")
    Image,

    @SerializedName("text")
    Text
}
