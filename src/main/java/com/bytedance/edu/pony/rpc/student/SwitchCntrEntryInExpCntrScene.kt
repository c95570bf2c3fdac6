/*
 * Holds the two strings read from the content and sub_content keys, with no logic of its own.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class SwitchCntrEntryInExpCntrScene(
  @SerializedName("content")
  val content: String,
  @SerializedName("sub_content")
  val subContent: String
) {
  companion object {
    @kotlin.jvm.JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null
  }
}
