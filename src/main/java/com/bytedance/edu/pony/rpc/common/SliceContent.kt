/*
 * Content of one slice: required text elements plus optional videos, cards, pictures and click
 * jump info, all mapped by Gson.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

/**
 * main is the only field declared non-null.
 */
data class SliceContent (
    /** 具体的文本内容 **/
    @SerializedName("main")
    val main: List<MainElement>/** 视频内容 **/
    ,
    @SerializedName("videos")
    val videos: List<VideoData>?/** 拆分的卡片 **/
    ,
    @SerializedName("components")
    val components: List<ComponentData>?/** 配图 **/
    ,
    @SerializedName("pictures")
    val pictures: List<MainPictures>?/** 用户点击卡片之后的跳转行为 **/
    ,
    @SerializedName("jump_info")
    val jumpInfo: SliceJumpInfo?
) {
}
