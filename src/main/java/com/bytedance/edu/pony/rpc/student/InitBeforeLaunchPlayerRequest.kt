/*
 * Wraps one lessonGroupId as a Gson body under the key lesson_group_id, with hand-written value
 * methods. hashCode and toString first defer to PatchProxy through the shared changeQuickRedirect
 * and return its result when supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public data class InitBeforeLaunchPlayerRequest(
  @SerializedName("lesson_group_id")
  public val lessonGroupId: Long,
) {
  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  public override fun equals(other: Any?): Boolean {
      // equals makes no proxy call, so it always compares directly: true for the same instance, or
      // for another InitBeforeLaunchPlayerRequest with an equal lessonGroupId.
      return when {
          this === other -> true
          other is InitBeforeLaunchPlayerRequest -> {
            lessonGroupId == other.lessonGroupId
          }
          else -> false
      }
  }

  public override fun hashCode(): Int {
    val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this,
        changeQuickRedirect, false, 14023)
    if (result.isSupported) {
      return result.result as Int
    }
    // Equals Long.hashCode of the id, so two requests for the same lesson group hash alike.
    return lessonGroupId.hashCode()
  }

  public override fun toString(): String {
    val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this,
        changeQuickRedirect, false, 14025)
    if (result.isSupported) {
      return result.result as String
    }
    return "InitBeforeLaunchPlayerRequest(lessonGroupId=$lessonGroupId)"
  }
}
