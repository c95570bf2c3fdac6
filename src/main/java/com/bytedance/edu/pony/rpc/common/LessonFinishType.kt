/*
 * Holds two finish modes with integer codes; it does not implement IntEnum, so the code is reached
 * only through value or the serialized name.
 */
package com.bytedance.edu.pony.rpc.common

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

enum class LessonFinishType(val value: Int) {
  @SerializedName("0")
  Default(0),
  @SerializedName("1")
  NotOnce(1);

  companion object {
    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
