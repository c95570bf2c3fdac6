/*
 * Carries one StatusInfo read from the status_info JSON key, and derives equality, hashing and
 * text only from that property. Each method first asks PatchProxy with the shared
 * changeQuickRedirect and returns the proxied result, cast to the method's type, when it is
 * supported.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

public data class InitBeforeLaunchPlayerResponse(
  @SerializedName("status_info")
  public val statusInfo: StatusInfo,
) {
  public companion object {
    @JvmField
    public var changeQuickRedirect: ChangeQuickRedirect? = null
  }

  public override fun equals(other: Any?): Boolean {
    val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14027)
    if (result.isSupported) {
      return result.result as Boolean
    }
    return when {
      this === other -> true
      other is InitBeforeLaunchPlayerResponse -> {
        // Equality delegates wholly to StatusInfo.equals, so two responses match exactly when
        // their status infos do.
        statusInfo == other.statusInfo
      }
      else -> false
    }
  }

  public override fun hashCode(): Int {
    val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 14026)
    if (result.isSupported) {
      return result.result as Int
    }
    // Mirrors equals by using StatusInfo's own hash, which keeps equal responses hashing alike.
    return statusInfo.hashCode()
  }

  public override fun toString(): String {
    val result: PatchProxyResult = PatchProxy.proxy(emptyArray<Any?>(), this, changeQuickRedirect, false, 14028)
    if (result.isSupported) {
      return result.result as String
    }
    return "InitBeforeLaunchPlayerResponse(statusInfo=$statusInfo)"
  }
}
