/*
 * Marks where a task came from, App or Wechat, with Unknown for 0; the IntEnum value and the
 * @SerializedName string hold the same digit.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.IntEnum
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class QaSourceType(override val value: Int) : IntEnum {
    @SerializedName("0")Unknown(0),
    @SerializedName("1")App(1),
    @SerializedName("2")Wechat(2);
    companion object {
        @JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
