/*
 * Clue quality grades carried as IntEnum values. Gson writes each constant as its @SerializedName
 * string, so S becomes "1" and "1" reads back as S.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ClueQualityType (override val value: Int): IntEnum {
    @SerializedName("0") UNDEFINED(0),

    @SerializedName("1") S(1),

    @SerializedName("2") A(2),

    @SerializedName("3") B(3),

    @SerializedName("4") C(4),

    @SerializedName("5") D(5),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
