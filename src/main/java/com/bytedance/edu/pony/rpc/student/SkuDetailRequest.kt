/*
 * Request body naming one sku by its id, serialized under the key sku_id. Equality, hashing and
 * printing depend on skuId alone, and each gives PatchProxy.proxy the first chance to return a
 * result.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class SkuDetailRequest(
    @SerializedName("sku_id")
    val skuId: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect,
                false, 14886
        )
        if (result.isSupported) {
            return result.result as Boolean
        }
        return if (this === other) true else {
            other is SkuDetailRequest &&
                    this.skuId == other.skuId
        }
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect,
                false, 14884
        )
        if (result.isSupported) {
            return result.result as Int
        }
        // The leading 0 adds nothing, so the hash is skuId's own string hash. This keeps it
        // consistent with equals, which also compares only skuId.
        return 0 + skuId.hashCode()
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14888
        )
        if (result.isSupported) {
            return result.result as String
        }
        var str = ""
        str += "SkuDetailRequest("
        str += "skuId="
        str += skuId.toString()
        // Result looks like SkuDetailRequest(skuId=…).
        str += ')'
        return str
    }
}
