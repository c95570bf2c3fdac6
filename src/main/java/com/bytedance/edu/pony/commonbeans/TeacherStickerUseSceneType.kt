/*
 * Lists the scenes a teacher sticker can be used in, read by Gson from use_scene codes.
 */
package com.bytedance.edu.pony.commonbeans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

/**
 * Codes run from 0 to 4, with Unknown at 0, and any other code parses to null.
 */
@Keep
enum class TeacherStickerUseSceneType {
    // 未知
    @SerializedName("0")
    Unknown,

    // 题目互动
    @SerializedName("1")
    Qa_Component_V2,

    // 自主提问
    @SerializedName("2")
    Self_Questioning,

    // 用户反馈
    @SerializedName("3")
    User_Feedback,

    // 课后作业互动
    @SerializedName("4")
    Homework,
}
