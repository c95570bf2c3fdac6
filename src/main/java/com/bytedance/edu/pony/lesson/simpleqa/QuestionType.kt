/*
 * Question types, read by Gson from the JSON codes "1" (single choice) and "2" (multiple choice).
 */
package com.bytedance.edu.pony.lesson.simpleqa

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * 题型: 单选, 多选
 * 单选里包含判断题
 *
 */
@Keep
enum class QuestionType {
    @SerializedName("1")
    SINGLE_SELECT,
    @SerializedName("2")
    MULTI_SELECT,
}
