/*
 * Carries the play infos and the status info of a video list reply, which Gson reads from the
 * video_infos and status_info keys. Equality, hashing and printing first go through
 * PatchProxy.proxy with the companion's changeQuickRedirect. A supported proxy result is cast and
 * returned as it is; otherwise both fields are compared, hashed or printed in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class VideoListResponse(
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
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 15397)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VideoListResponse) return false

        // List equality compares elements pairwise and in order, so the same infos in a different
        // order make two responses unequal.
        if (videoInfos != other.videoInfos) return false
        if (statusInfo != other.statusInfo) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15396)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        var result = videoInfos?.hashCode() ?: 0
        result = 31 * result + (statusInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15399)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "VideoListResponse(videoInfos=$videoInfos, statusInfo=$statusInfo)"
    }
}
