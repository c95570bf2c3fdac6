/*
 * Describes a video step of the lesson map: which kind of video it is, decoded from an integer by
 * EnumIntSerializer, and a saved time. Its equals, hashCode and toString defer to the PatchProxy
 * hook when it reports isSupported. Otherwise they compare, hash or print the two properties.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 视频环节
 */
data class LessonMapV2VideoNode(
    @SerializedName("video_node_type")
    @JsonAdapter(EnumIntSerializer::class)
    val videoNodeType: LessonMapV2VideoNodeType?,
    @SerializedName("saved_time") val savedTime: Long?
) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        var res = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 14242)
        if (res.isSupported)
            return res.result as Boolean
        if (this === other) return true

        if (other !is LessonMapV2VideoNode) return false

        if (videoNodeType != other.videoNodeType) return false
        if (savedTime != other.savedTime) return false

        return true
    }

    /**
     * For example, videoNodeType null and savedTime 5 give 0, then 31*0+5 = 5, since Long.hashCode
     * of a small non-negative value is the value itself.
     */
    override fun hashCode(): Int {
        var res = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 14241)
        if (res.isSupported)
            return res.result as Int

        var result = videoNodeType?.hashCode() ?: 0
        result = 31 * result + (savedTime?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        var res = PatchProxy.proxy(arrayOf<Any?>(), this, changeQuickRedirect, false, 14244)
        if (res.isSupported)
            return res.result as String
        return "LessonMapV2VideoNode(videoNodeType=$videoNodeType, savedTime=$savedTime)"
    }


}
