/*
 * Enum of feedback panel kinds; Gson reads and writes each constant by its annotated numeric
 * string, and value carries the same number for IntEnum.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class FeedbackPanelKind(override val value: Int) : IntEnum {
    @SerializedName("0")
    Unknown(0),

    @SerializedName("1")
    Lesson(1),

    @SerializedName("2")
    QaComponent(2),

    @SerializedName("3")
    SimpleQaComponent(3);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
