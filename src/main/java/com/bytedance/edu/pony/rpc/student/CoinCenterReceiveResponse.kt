/*
 * Reply to a receive call that carries only a non-nullable status. Equality, hash and text form
 * all come from statusInfo, so two replies with equal statuses are interchangeable.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CoinCenterReceiveResponse(
  @SerializedName("status_info")
  val statusInfo: StatusInfo

) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinCenterReceiveResponse) return false
        return statusInfo == other.statusInfo
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        var _result = 0
        // With one field, the fold reduces to statusInfo.hashCode() unchanged.
        _result = 31 * _result + statusInfo.hashCode()
        return _result
    }

    override fun toString(): String {
        return "CoinCenterReceiveResponse(statusInfo=$statusInfo)"
    }
}
