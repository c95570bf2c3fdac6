/*
 * Carries a list of play infos and a status info, which Gson binds to the video_infos and
 * status_info keys. Each of equals, hashCode and toString calls PatchProxy.proxy with its own
 * number and the shared changeQuickRedirect. When the proxy result is supported, it is cast and
 * returned; otherwise the two fields are used.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class VideoListV2Response(
        @SerializedName("video_infos")
        val videoInfos: List<PlayInfo>,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 15407)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VideoListV2Response) return false

        if (videoInfos != other.videoInfos) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15406)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // The list hash is the start value, and the status hash is added after one multiplication
        // by 31, so list hash 1 and status hash 2 give 33.
        var result = videoInfos?.hashCode() ?: 0
        result = 31 * result + (statusInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15410)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "VideoListV2Response(videoInfos=$videoInfos, statusInfo=$statusInfo)"
    }
}
