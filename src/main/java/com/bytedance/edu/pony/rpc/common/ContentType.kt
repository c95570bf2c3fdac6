/*
 * Content kinds sent as the @SerializedName strings "0" to "7". Null is an ordinary constant with
 * value 1, separate from Unknown at 0. For a string that matches no constant, Gson yields a Kotlin
 * null rather than Unknown.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class ContentType (override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),

    @SerializedName("1") Null(1),

    @SerializedName("2") Video(2),

    @SerializedName("3") Image(3),

    @SerializedName("4") QaComponentV2(4),

    @SerializedName("5") SimpleQaComponent(5),

    @SerializedName("6") LanguageTransition(6),

    @SerializedName("7") TinderQaComponent(7),

    ;

    companion object {

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
