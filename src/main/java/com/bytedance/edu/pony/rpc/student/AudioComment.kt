/*
 * Describes an audio comment read from JSON by its id, its Int duration and a video model string.
 * Its equals, hashCode and toString each consult PatchProxy through the shared changeQuickRedirect
 * field and return the proxy's result when it is supported. Otherwise they compare, hash or print
 * the three fields in order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class AudioComment(
    @SerializedName("audio_id")
    val audioId: String,
    @SerializedName("duration")
    val duration: Int,
    @SerializedName("video_model")
    val videoModel: String
) {
    override fun equals(other: Any?): Boolean {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 13023)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other is AudioComment) {
            // A mismatch in any of the three fields makes the comments unequal, and the duration
            // is compared as a plain Int.
            if (this.audioId != other.audioId || this.duration != other.duration || this.videoModel != other.videoModel) return false
        } else return false
        return true
    }

    override fun hashCode(): Int {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13022)
        if (proxyResult.isSupported) return proxyResult.result as Int
        var result = this.audioId.hashCode()
        // The duration hashes to itself, so a duration of 30 after an id hash h gives 31 * h + 30
        // before the video model is folded in.
        result = 31 * result + this.duration.hashCode()
        result = 31 * result + this.videoModel.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult: PatchProxyResult = PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 13024)
        if (proxyResult.isSupported) return proxyResult.result as String
        return StringBuilder().apply {
            append("AudioComment(")
            append("audioId=$audioId")
            append(", ")
            append("duration=$duration")
            append(", ")
            append("videoModel=$videoModel")
            append(")")
        }.toString()
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
