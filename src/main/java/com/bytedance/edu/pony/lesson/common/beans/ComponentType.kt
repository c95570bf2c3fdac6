/*
 * Enumerates the component kinds, each with a serialized name from "0" to "10";
 * ComponentReportRequest writes this type through EnumIntSerializer instead of these names.
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * 组件类型：
 */
@Keep
enum class ComponentType {
    @SerializedName("0")
    Unknown,
    @SerializedName("1")
    Select,  //选择题
    @SerializedName("2")
    Fill,  //填空
    @SerializedName("3")
    QA,  //问答
    @SerializedName("4")
    Guess,  //问答：猜测
    @SerializedName("5")
    Note,  //问答：自评
    @SerializedName("6")
    SelfQA,  //问答：自评
    @SerializedName("7")
    SimpleQA,  //滑动问答
    @SerializedName("8")
    Language,

    /**
     * QAV2 and TinderQA have counterparts in ContentType under different numbers, "4" and "7"
     * there against "9" and "10" here.
     */
    @SerializedName("9")
    QAV2,  //问答：新问答题

    @SerializedName("10")
    TinderQA  //Tinder问答题
}
