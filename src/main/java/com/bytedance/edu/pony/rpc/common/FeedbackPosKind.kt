/*
 * Enum of feedback positions, video axis or component, each serialized by Gson as its number in
 * string form, matching value.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class FeedbackPosKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    VideoAxis(1),

    @SerializedName("2")
    Component(2);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
