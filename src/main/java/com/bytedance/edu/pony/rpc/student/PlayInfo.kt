/*
 * Bundles the data needed to play one video: its id, a poster url, a list of BigThumb, a map of
 * VideoInfo by string key and a video model string, all filled by Gson. equals, hashCode and
 * toString first hand off to PatchProxy via changeQuickRedirect and use its result when supported;
 * otherwise they work over all five fields in declaration order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class PlayInfo(
        @SerializedName("video_id") val videoId: String,
        @SerializedName("poster_url") val posterUrl: String,
        @SerializedName("big_thumbs") val bigThumbs: List<BigThumb>,
        @SerializedName("video_infos") val videoInfos: Map<String, VideoInfo>,
        @SerializedName("video_model") val videoModel: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val proxy = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14604)
        if (proxy.isSupported) {
            return (proxy.result as Boolean)
        }
        if (this === other) return true
        if (other !is PlayInfo) return false
        if (videoId != other.videoId) return false
        if (posterUrl != other.posterUrl) return false
        // List and Map equality compare contents, so two instances with the same elements in the
        // same list order and the same key-value pairs are equal whatever the collection class;
        // this depends on the equals of BigThumb and VideoInfo.
        if (bigThumbs != other.bigThumbs) return false
        if (videoInfos != other.videoInfos) return false
        if (videoModel != other.videoModel) return false
        return true
    }

    override fun hashCode(): Int {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14603)
        if (proxy.isSupported) {
            return (proxy.result as Int)
        }
        var result = videoId.hashCode()
        result = 31 * result + posterUrl.hashCode()
        // Collection hash codes are content-based, so changing any thumb or map entry changes this
        // hash.
        result = 31 * result + bigThumbs.hashCode()
        result = 31 * result + videoInfos.hashCode()
        result = 31 * result + videoModel.hashCode()
        return result
    }

    override fun toString(): String {
        val proxy = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 14605)
        if (proxy.isSupported) {
            return (proxy.result as String)
        }
        return "PlayInfo(videoId=$videoId, posterUrl=$posterUrl, bigThumbs=$bigThumbs, videoInfos=$videoInfos, videoModel=$videoModel)"
    }
}
