/*
 * Carries figures that Gson decodes for one knowledge point: a name, an old acquired percent as an
 * Int, a promotion percent as a String and a new-point flag. equals, hashCode and toString each
 * call PatchProxy.proxy first with their own constant. Only when the proxy result is not supported
 * does the field logic below run, comparing, hashing or printing the four fields in declaration
 * order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class KnowlPointHarvest(
    @SerializedName("knowledge_name")
    val knowledgeName: String,
    @SerializedName("old_acquired_percent")
    val oldAcquiredPercent: Int,
    @SerializedName("promotion_percent")
    val promotionPercent: String,
    @SerializedName("is_new_knowl")
    val isNewKnowl: Boolean
) {
    override fun equals(other: Any?): Boolean {
        val proxy: PatchProxyResult = PatchProxy.proxy(
            arrayOf<Any?>(other), this, changeQuickRedirect, false, 14078
        )
        return if (proxy.isSupported) {
            proxy.result as Boolean
        } else {
            if (this === other) return true
            if (other !is KnowlPointHarvest) return false
            if (knowledgeName != other.knowledgeName) return false
            if (oldAcquiredPercent != other.oldAcquiredPercent) return false
            // promotionPercent is a String, so values such as "5" and "5.0" count as unequal here.
            if (promotionPercent != other.promotionPercent) return false
            return isNewKnowl == other.isNewKnowl
        }
    }

    override fun hashCode(): Int {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14077)
        // The fallback adds the Int directly and maps isNewKnowl to 1 or 0. For example, name "a"
        // (97), 50, "b" (98) and true give ((97*31+50)*31+98)*31+1 = 2940816.
        return if (proxy.isSupported) {
            proxy.result as Int
        } else {
            (((knowledgeName.hashCode() * 31 + oldAcquiredPercent) * 31 + promotionPercent.hashCode()) * 31 + (if (isNewKnowl) 1 else 0))
        }
    }

    override fun toString(): String {
        val proxy: PatchProxyResult =
            PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 14081)
        return if (proxy.isSupported) {
            proxy.result as String
        } else {
            "KnowlPointHarvest(knowledgeName=" + knowledgeName + ", oldAcquiredPercent=" + oldAcquiredPercent + ", promotionPercent=" + promotionPercent + ", isNewKnowl=" + isNewKnowl.toString() + ')'
        }
    }

    /**
     * Setting this static field affects equals, hashCode and toString on every instance at once.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
