/*
 * Holds one sku_id value as a Gson request body. Each override first calls PatchProxy.proxy with
 * the shared changeQuickRedirect and returns the stub's result when isSupported is true; otherwise
 * it falls back to logic based on skuId alone.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class UnionSellResqust(
        @SerializedName("sku_id")
        val skuId: String
) {
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15294)
        return if (stub.isSupported) stub.result as Int else skuId.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        val stub =  PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15295)
        // Identity short-circuits first; any other object must be a UnionSellResqust with an equal
        // skuId, which keeps equals consistent with hashCode.
        return if (stub.isSupported) stub.result as Boolean else if (this === other) true else if (other !is UnionSellResqust) false else skuId == other.skuId
    }

    override fun toString(): String {
        val stub =  PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 15296)
        return if (stub.isSupported) stub.result as String else "UnionSellResqust(skuId=$skuId)"
    }
}
