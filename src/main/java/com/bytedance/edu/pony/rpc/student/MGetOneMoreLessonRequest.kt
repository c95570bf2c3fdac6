/*
 * Builds the request that sends a list of user plan ids, which Gson writes under the JSON key
 * user_plan_ids. Each of equals, hashCode and toString first calls PatchProxy.proxy with its
 * arguments, the instance, the shared changeQuickRedirect and a fixed int. When that result
 * reports isSupported, its result is cast and returned. Otherwise the usual data-class value is
 * built from userPlanIds.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MGetOneMoreLessonRequest(
    @SerializedName("user_plan_ids")
    val userPlanIds: List<Long>
) {
    /**
     * changeQuickRedirect is one static field shared by every instance, and all three overrides
     * read it on each call.
     */
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            14339
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // List equality depends on order, so ids [1, 2] and [2, 1] give unequal requests.
        return this === other || other is MGetOneMoreLessonRequest && userPlanIds == other.userPlanIds
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14338
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else userPlanIds.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14341
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "MGetOneMoreLessonRequest(userPlanIds=$userPlanIds)"
    }
}
