/*
 * Numbers the kinds of slice content. Each constant's int value backs IntEnum, and its
 * SerializedName is the same number as a string, so the JSON value "5" maps to SimpleQaComponent.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

/**
 * 切片类型： 0-unknown；1-null；2-video；3-picture；4-qa; 5-simple-qa, 6-language_transition；7-tinder_qa
 */
enum class SliceContentType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("1")
    Null(1),
    @SerializedName("2")
    Video(2),
    @SerializedName("3")
    Image(3),
    @SerializedName("4")
    QaComponentV2(4),
    @SerializedName("5")
    SimpleQaComponent(5),
    @SerializedName("6")
    LanguageTransition(6),
    @SerializedName("7")
    TinderQA(7),
    ;

}
