/*
 * Enumerates component types with codes 0 to 10. Each code is also the JSON token Gson matches
 * through SerializedName, so "9" reads as QAV2.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ComponentType(override val value : Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Select(1),

    @SerializedName("2")
    Fill(2),

    @SerializedName("3")
    QA(3),

    @SerializedName("4")
    Guess(4),

    @SerializedName("5")
    Note(5),

    // 自测
    @SerializedName("6")
    SelfQA(6),

    @SerializedName("7")
    SimpleQA(7),

    @SerializedName("8")
    Language(8),

    @SerializedName("9")
    QAV2(9),

    /**
     * TinderQA is the last constant, so a new one added after it needs a comma here.
     */
    @SerializedName("10")
    TinderQA(10)

    ;

}
