/*
 * Component design codes that Gson maps through their @SerializedName strings. The codes are not
 * contiguous: Choice is 1 but Fill jumps to 44. Code must therefore use value, not ordinal; Fill
 * has ordinal 2 but value 44.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ComponentDesignType (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    @SerializedName("1") Choice(1),

    @SerializedName("44") Fill(44),

    @SerializedName("45") QA(45),

    @SerializedName("46") SelfQA(46),

    @SerializedName("47") Guess(47),

    @SerializedName("48") Note(48),

    @SerializedName("49") SimpleQA(49),

    @SerializedName("50") Language(50),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
