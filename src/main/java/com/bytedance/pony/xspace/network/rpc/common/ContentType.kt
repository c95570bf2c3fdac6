/*
 * Enumerates content kinds by integer code, 0 to 7. Null is an ordinary constant with code 1, not
 * a Kotlin null, and Gson matches "2" to Video through SerializedName.
 */
package com.bytedance.pony.xspace.network.rpc.common

import com.bytedance.edu.pony.utils.IntEnum
import com.google.gson.annotations.SerializedName

enum class ContentType(override val value: Int): IntEnum {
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
    TinderQaComponent(7),

    ;
}
