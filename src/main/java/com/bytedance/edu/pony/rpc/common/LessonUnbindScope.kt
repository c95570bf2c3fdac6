/*
 * Names the scopes a lesson unbind can cover. Gson reads and writes each constant as the string
 * form of its value.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonUnbindScope(override val value: Int): IntEnum {
    @SerializedName("0") Unknown(0),
    @SerializedName("1") All(1),
    @SerializedName("2") Unattended(2),
    @SerializedName("3") None(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
