/*
 * Describes one suit as read from JSON, with both prices as Int, a String-to-Int count map and a
 * bought flag.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * Every property is a non-null type, but Gson assigns fields reflectively, so a missing key can
 * still leave one of them null.
 */
data class SuitInfo(
        @SerializedName("suit_id")
        val suitId: String,
        @SerializedName("suit_name")
        val suitName: String,
        @SerializedName("current_price")
        val currentPrice: Int,
        @SerializedName("total_price")
        val totalPrice: Int,
        @SerializedName("sku_num")
        val skuNum: Map<String, Int>,
        @SerializedName("has_bought")
        val hasBought: Boolean
) {
    companion object {
        @kotlin.jvm.JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
