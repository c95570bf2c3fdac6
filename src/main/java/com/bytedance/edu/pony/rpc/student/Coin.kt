/*
 * Gson model of a coin balance: a display flag, current money, a pending flag with its pending
 * amount, a daily amount and a coin image URL.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so readers must check each value before using it.
 */
data class Coin(@SerializedName("display") val display: Boolean?, @SerializedName("money") val money: Long?, @SerializedName("pending") val pending: Boolean?, @SerializedName("pending_money") val pendingMoney: Long?, @SerializedName("daily_money") val dailyMoney: Long?, @SerializedName("coin_url") val coinUrl: String?) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }
}
