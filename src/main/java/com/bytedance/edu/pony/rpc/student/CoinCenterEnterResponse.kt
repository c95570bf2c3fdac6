/*
 * Carries the reply to entering the coin center: an optional Coin plus a required status. Two
 * replies are equal only when both their coins match, with both null counting as a match, and
 * their statuses agree.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class CoinCenterEnterResponse(
  @SerializedName("coin")
  val coin: Coin?,
  @SerializedName("status_info")
  val statusInfo: StatusInfo,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CoinCenterEnterResponse) return false
        return coin == other.coin &&
                statusInfo == other.statusInfo
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        var _result = 0
        // A null coin adds 0, so the hash is just statusInfo.hashCode() when coin is absent.
        _result = 31 * _result + (coin?.hashCode() ?: 0)
        _result = 31 * _result + statusInfo.hashCode()
        return _result
    }

    override fun toString(): String {
        return "CoinCenterEnterResponse(coin=$coin, statusInfo=$statusInfo)"
    }
}
