/*
 * Carries a component screenshot addressed by lesson, slice and component id, with no course_id
 * field, so its JSON has four keys instead of five. Every override first calls PatchProxy with its
 * arguments, the instance and its own integer. A supported proxy result is cast and returned;
 * otherwise equality, hashing and text are derived from the four fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class ComponentScreenshotUpdateV2Request(
    @SerializedName("lesson_id")
    val lessonId: Long,
    @SerializedName("slice_id")
    val sliceId: Long,
    @SerializedName("component_id")
    val componentId: String,
    @SerializedName("screenshot")
    val screenshot: String
) {
    companion object {
        /**
         * This static slot is shared across instances and is re-read by each override on every
         * call.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            13200
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // All four fields must match. Ids compare as Long values and componentId and screenshot
        // compare by string content.
        return this === other || other is ComponentScreenshotUpdateV2Request && lessonId == other.lessonId && sliceId == other.sliceId && componentId == other.componentId && screenshot == other.screenshot
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13199
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // This folds the four hashes with multiplier 31 and may overflow and wrap. For example,
        // lessonId 2 and sliceId 3 give 2*31+3=65, and a componentId of "a" (hash 97) then gives
        // 65*31+97=2112, before the screenshot hash is added after one more multiply.
        return (31 * (31 * (lessonId.hashCode() * 31 + sliceId.hashCode()) + componentId.hashCode()) + screenshot.hashCode())
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            emptyArray<Any?>(),
            this,
            changeQuickRedirect,
            false,
            13203
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "ComponentScreenshotUpdateV2Request(lessonId=$lessonId, sliceId=$sliceId, componentId=$componentId, screenshot=$screenshot)"
    }
}
