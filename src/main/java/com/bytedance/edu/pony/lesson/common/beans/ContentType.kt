/*
 * Enumerates scene content kinds with serialized names starting at "1", so Null is "1" and no
 * constant answers to "0".
 */
package com.bytedance.edu.pony.lesson.common.beans

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * des:场景题类型
 */
@Keep
enum class ContentType {
    @SerializedName("1")
    Null,
    @SerializedName("2")
    Video,
    @SerializedName("3")
    Image,
    @SerializedName("4")
    QaComponentV2,
    @SerializedName("5")
    SimpleQaComponent,
    @SerializedName("6")
    LanguageTransition,
    @SerializedName("7")
    TinderQaComponent  //Tinder问答题
}
