/*
 * Like or dislike feedback enum; Gson maps each constant to its number as a string, so Dislike
 * becomes "2" and its value is 2.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class FeedbackType(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Like(1),

    @SerializedName("2")
    Dislike(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
