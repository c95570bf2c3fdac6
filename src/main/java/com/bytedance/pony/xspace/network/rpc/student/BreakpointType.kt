/*
 * Lists breakpoint kinds, each with a fixed integer code. Gson names every constant by that code
 * written as a string, and value exposes the code through IntEnum. Breakpoint parcels these
 * constants by name, not by code.
 */
package com.bytedance.pony.xspace.network.rpc.student

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 *  断点类型
 *
 */
enum class BreakpointType private constructor(private val intValue: Int) : IntEnum {
    //未知
    @SerializedName("0")
    Unknown(0),

    //视频
    @SerializedName("1")
    Video(1),

    //组件
    @SerializedName("2")
    Component(2),

    //快进
    @SerializedName("3")
    Fast(3),

    //慢放
    @SerializedName("4")
    Slow(4),

    //场景
    @SerializedName("5")
    Scene(5),

    //读题
    @SerializedName("6")
    ReadQuestion(6),

    //图片
    @SerializedName("7")
    Image(7);

    override val value: Int get() {
        return intValue
    }
}
