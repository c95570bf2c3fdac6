/*
 * Classifies how a lesson is used. Each constant's Int value backs both IntEnum and its
 * @SerializedName string, so Gson and integer-based code see the same number, with 0 meaning
 * Unknown.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonUsageType(override val value: Int): IntEnum {
    @SerializedName("0")  Unknown(0),
    @SerializedName("1")  Systematic(1),
    @SerializedName("2")  Topical(2),
    @SerializedName("3")  Experiential(3),
    @SerializedName("4") Trial(4),
    @SerializedName("5") Pretest(5),
    @SerializedName("6") Diagnostic(6);

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
