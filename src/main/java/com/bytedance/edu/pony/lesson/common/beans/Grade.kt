package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

// 年级
@Keep
enum class Grade {
    /**
     * JSON sends grades as strings "1" to "12"; the ordinal is one lower, so never map by ordinal.
     * Unknown strings deserialize to null.
     */
    @SerializedName("1")
    Grade1,//小学一年级

    @SerializedName("2")
    Grade2,//小学二年级

    @SerializedName("3")
    Grade3,//小学三年级

    @SerializedName("4")
    Grade4,//小学四年级

    @SerializedName("5")
    Grade5,//小学五年级

    @SerializedName("6")
    Grade6,//小学六年级

    @SerializedName("7")
    Grade7,//初一

    @SerializedName("8")
    Grade8,//初二

    @SerializedName("9")
    Grade9,//初三

    @SerializedName("10")
    Grade10,//高一

    @SerializedName("11")
    Grade11,//高二

    @SerializedName("12")
    Grade12,//高三

}
