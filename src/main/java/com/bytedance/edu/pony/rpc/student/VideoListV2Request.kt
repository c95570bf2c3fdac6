/*
 * Describes a video list request for one lesson, in which the video source list, the edu video id
 * list and the format may all be absent; Gson maps each property to its SerializedName key. The
 * equals, hashCode and toString methods defer to PatchProxy.proxy when it reports isSupported, and
 * otherwise they work on all four fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class VideoListV2Request(
        // 小节id
        @SerializedName("lesson_id")
        val lessonId: Long,
        // 视频输入源列表
        @SerializedName("video_tos_list")
        val videoTosList: List<String>? = null,
        // edu视频id列表
        @SerializedName("edu_vids")
        val eduVids: List<Long>? = null,
        // 投放格式
        @SerializedName("format")
        val format: String? = null
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 15402)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VideoListV2Request) return false

        if (lessonId != other.lessonId) return false
        // Two null lists count as equal here, but a null list never equals an empty one.
        if (videoTosList != other.videoTosList) return false
        if (eduVids != other.eduVids) return false
        if (format != other.format) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15401)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Null lists and a null format each add 0, so lessonId 5 with nothing else set gives 5,
        // then 155, 4805 and finally 148955.
        var result = lessonId.hashCode()
        result = 31 * result + (videoTosList?.hashCode() ?: 0)
        result = 31 * result + (eduVids?.hashCode() ?: 0)
        result = 31 * result + (format?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15404)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "VideoListV2Request(lessonId=$lessonId, videoTosList=$videoTosList, eduVids=$eduVids, format=$format)"
    }
}
