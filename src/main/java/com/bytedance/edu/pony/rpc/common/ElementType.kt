/*
 * Names the kinds of element, each read from a lowercase JSON string. Unlike the Int enums here,
 * it has no value field and does not implement IntEnum.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * 元素影响类型
 */
enum class ElementType {

    /**
     * 视频
     */
    @SerializedName("video")
    Video,

    /**
     * 组件
     */
    @SerializedName("component")
    Component,

    /**
     * 题目
     */
    @SerializedName("effect")
    Effect,

    /**
     * 图片
     */
    @SerializedName("image")
    Image,

    ;
}
