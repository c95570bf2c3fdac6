/*
 * Gson reads and writes each question type by its SerializedName string, so "101" becomes Normal,
 * and value carries the same number.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QQuestionType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),
    @SerializedName("101")
    Normal(101),
    @SerializedName("102")
    Anchor(102);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
