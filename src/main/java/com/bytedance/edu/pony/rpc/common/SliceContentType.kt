/*
 * Slice content kinds as IntEnum; each value matches its SerializedName string, from 0 through 7.
 */
package com.bytedance.edu.pony.rpc.common

import com.google.gson.annotations.SerializedName

enum class SliceContentType(override val value: Int): IntEnum {
    /** 未设置 **/
    @SerializedName("0")
    Unknown(0),/** 这段内容什么都拿不到，只有文字 **/
    /**
     * Null is an ordinary constant for text-only content, distinct from a Kotlin null value.
     */
    @SerializedName("1")
    Null(1),/** 视频 **/
    @SerializedName("2")
    Video(2),/** 图片 **/
    @SerializedName("3")
    Image(3),/** 优质问答组件 **/
    @SerializedName("4")
    QaComponentV2(4),/** 简单问答组件 **/
    @SerializedName("5")
    SimpleQaComponent(5),/** 语言转换，同时存在图片和视频，两者之间相互依赖，需要进行语言切换 **/
    @SerializedName("6")
    LanguageTransition(6),/** 找近似 **/
    @SerializedName("7")
    TinderQA(7);
}
