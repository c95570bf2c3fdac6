/*
 * Lists the kinds of after-lesson feedback, each with an int value. Gson matches constants by the
 * quoted number in SerializedName, which equals the value, and Unknown takes 0.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 课后反馈
 */
enum class LessonReviewKind(override val value: Int): IntEnum {

    @SerializedName("0")
    Unknown(0),
    /**
     * 教学速度
     */
    @SerializedName("1")
    TeachingSpeed(1),

    /**
     * 题目难度
     */
    @SerializedName("2")
    QuestionDifficulty(2),

    /**
     * 课节推荐
     */
    @SerializedName("3")
    LessonRecommend(3),

    /**
     * 题目推荐
     */
    @SerializedName("4")
    QuestionRecommend(4);
}
