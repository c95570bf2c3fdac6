/*
 * Carries the request sent to trigger a slice adjustment: a lesson id, a slice id, a location time
 * and an action. Gson writes the action through EnumIntSerializer. All four properties are
 * non-null. equals, hashCode and toString try PatchProxy first and otherwise use all four fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class GetSliceAdjustmentRequest(
        @SerializedName("lesson_id")
        val lessonId: Long,
        @SerializedName("slice_id")
        val sliceId: Long,
        @SerializedName("location_time")
        val locationTime: Int,
        @SerializedName("action")
        @JsonAdapter(EnumIntSerializer::class)
        val action: TriggerSliceAdjustmentAction,
) {

    companion object {
        // Hotfix hook: when a patch is installed, PatchProxy may supply the method's result instead.
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 13765)
        if (proxy.isSupported) {
            return proxy.result as Boolean
        }
        if (this === other) return true
        if (other !is GetSliceAdjustmentRequest) return false

        // The two Long ids are compared by value before the Int time and the action, and any
        // single difference returns false.
        if (lessonId != other.lessonId) return false
        if (sliceId != other.sliceId) return false
        if (locationTime != other.locationTime) return false
        if (action != other.action) return false

        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13764)
        if (proxy.isSupported) {
            return proxy.result as Int
        }
        // Each step multiplies the running hash by 31 and then adds the next field. With lessonId
        // 1, sliceId 2 and locationTime 3, the value before action is ((1*31+2)*31+3)*31 = 31806.
        // Long.hashCode folds the high 32 bits into the low ones.
        return ((lessonId.hashCode() * 31 +
                sliceId.hashCode()) * 31 +
                locationTime.hashCode()) * 31 +
                action.hashCode()
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13767)
        if (proxy.isSupported) {
            return proxy.result as String
        }
        return "GetSliceAdjustmentRequest(lessonId=$lessonId, sliceId=$sliceId, locationTime=$locationTime, action=$action)"
    }

}
