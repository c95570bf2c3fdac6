/*
 * Describes one purchasable item read from JSON, with its id, name, two Int prices and a picture.
 * Equality, hashing and text form first consult PatchProxy with the class-wide changeQuickRedirect
 * field, and if the proxy reports its result as supported, that value is returned. Otherwise all
 * five fields are compared, combined or printed in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ApplePhysicalSku(
    @SerializedName("sku_id")
    val skuId: String,
    @SerializedName("sku_name")
    val skuName: String,
    @SerializedName("origin_price")
    val originPrice: Int,
    @SerializedName("current_price")
    val currentPrice: Int,
    @SerializedName("card_pic")
    val cardPic: Image
) {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 13009)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other is ApplePhysicalSku) {
            // All five fields are non-null, so plain != is used, and two items differ if any one
            // field differs, including by the picture's own equals.
            if (this.skuId != other.skuId || this.skuName != other.skuName || this.originPrice != other.originPrice || this.currentPrice != other.currentPrice || this.cardPic != other.cardPic) return false
        } else return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13008)
        if (proxyResult.isSupported) return proxyResult.result as Int
        var result = this.skuId.hashCode()
        result = 31 * result + this.skuName.hashCode()
        // An Int hashes to itself, so an origin price of 100 adds exactly 100 after the running
        // total is multiplied by 31, and any overflow wraps silently.
        result = 31 * result + this.originPrice.hashCode()
        result = 31 * result + this.currentPrice.hashCode()
        result = 31 * result + this.cardPic.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13011)
        if (proxyResult.isSupported) return proxyResult.result as String
        return StringBuilder().apply {
            append("ApplePhysicalSku(")
            append("skuId=$skuId")
            append(", ")
            append("skuName=$skuName")
            append(", ")
            append("originPrice=$originPrice")
            append(", ")
            append("currentPrice=$currentPrice")
            append(", ")
            append("cardPic=$cardPic")
            append(")")
        }.toString()
    }

    companion object {
        /**
         * A static field shared by every instance and passed into each PatchProxy call above.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
