/*
 * Component kinds carried as the IntEnum codes 0 to 10. The codes are contiguous, so value matches
 * ordinal. They differ from ComponentDesignType for the same names: Fill is 2 here but 44 there,
 * so the two enums cannot be swapped by value.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ComponentType (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    @SerializedName("1") Select(1),

    @SerializedName("2") Fill(2),

    @SerializedName("3") QA(3),

    @SerializedName("4") Guess(4),

    @SerializedName("5") Note(5),

    @SerializedName("6") SelfQA(6),

    @SerializedName("7") SimpleQA(7),

    @SerializedName("8") Language(8),

    @SerializedName("9") QAV2(9),

    @SerializedName("10") TinderQA(10),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
