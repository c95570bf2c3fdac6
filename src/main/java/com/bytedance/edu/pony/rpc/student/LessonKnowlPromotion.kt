/*
 * Carries a dimension name and a promotion percent, both nullable strings read by Gson under
 * dim_name and promotion_percent. Its hashCode, equals and toString each return the
 * PatchProxy.proxy result when isSupported is set, and fall back to field-based logic otherwise.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class LessonKnowlPromotion(
        @SerializedName("dim_name")
        val dimName: String?,
        @SerializedName("promotion_percent")
        val promotionPercent: String?) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun hashCode(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14188)
        if (result.isSupported) {
            return result.result as Int
        }
        // Null fields add 0, so an instance with both fields null hashes to 0. The percent is
        // hashed and compared as text, so "5" and "5.0" count as different values.
        return (dimName?.hashCode() ?: 0) * 31 + (promotionPercent?.hashCode() ?: 0)
    }

    override fun equals(other: Any?): Boolean {
        val result: PatchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14189)
        if (result.isSupported) {
            return result.result as Boolean
        }
        if (this === other) {
            return true
        } else if (other !is LessonKnowlPromotion) {
            return false
        } else {
            (other as LessonKnowlPromotion).let {
                // Two nulls compare equal under ==, so instances whose fields are null in the same
                // places are equal.
                return dimName == it.dimName && promotionPercent == it.promotionPercent
            }
        }
    }

    override fun toString(): String {
        val result: PatchProxyResult = PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 14190)
        if (result.isSupported) {
            return result.result as String
        }
        return "LessonKnowlPromotion(dimName=$dimName, promotionPercent=$promotionPercent)"
    }
}
