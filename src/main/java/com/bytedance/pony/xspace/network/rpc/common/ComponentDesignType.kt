/*
 * Lists component design kinds with their integer codes. Gson maps a JSON token to a constant
 * through its SerializedName, so "44" becomes Fill, and value gives the same code through IntEnum.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ComponentDesignType(override val value : Int): IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Choice(1),

    @SerializedName("44")
    Fill(44),

    @SerializedName("45")
    QA(45),

    @SerializedName("46")
    SelfQA(46),

    @SerializedName("47")
    Guess(47),

    @SerializedName("48")
    Note(48),

    @SerializedName("49")
    SimpleQA(49),

    @SerializedName("50")
    Language(50),

    ;

}
