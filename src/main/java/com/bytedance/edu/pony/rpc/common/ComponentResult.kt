/*
 * Result codes for a component answer, which Gson serializes as the @SerializedName strings "0" to
 * "9". Condition uses this enum as its choiceType. The codes are contiguous, so value equals
 * ordinal; for example, Wrong is 3 at index 3.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ComponentResult (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    @SerializedName("1") AllRight(1),

    @SerializedName("2") HalfRight(2),

    @SerializedName("3") Wrong(3),

    @SerializedName("4") Timeout(4),

    @SerializedName("5") WillNot(5),

    @SerializedName("6") Positive(6),

    @SerializedName("7") Negative(7),

    @SerializedName("8") Neutral(8),

    @SerializedName("9") Indifferent(9),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
