/*
 * Holds a video's main and backup URL strings, their HTTP counterparts, an optional Meta and an
 * expiry number, all read by Gson from snake_case JSON keys. equals, hashCode and toString each
 * consult PatchProxy with the shared changeQuickRedirect before doing anything else. When the
 * proxy result is supported, they return it cast. Otherwise they work over all six fields, keeping
 * equal objects with equal hashes.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class VideoInfo(
    @SerializedName("main_url")
    val mainUrl: String,
    @SerializedName("backup_url")
    val backupUrl: String,
    @SerializedName("video_meta")
    val videoMeta: Meta?,
    @SerializedName("main_http_url")
    val mainHttpUrl: String,
    @SerializedName("backup_http_url")
    val backupHttpUrl: String,
    @SerializedName("url_expire")
    val urlExpire: Long
){
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15388)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        // Data classes are final, so only another VideoInfo can pass this check.
        return if (other !is VideoInfo) {
            false
        } else mainUrl == other.mainUrl && backupUrl == other.backupUrl && videoMeta == other.videoMeta && mainHttpUrl == other.mainHttpUrl && backupHttpUrl == other.backupHttpUrl && urlExpire == other.urlExpire
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15386)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Same 31-multiplier fold in declaration order as the other response types; the order must
        // match across fields for stable hashes.
        var result2 = mainUrl.hashCode()
        result2 = 31 * result2 + backupUrl.hashCode()
        // videoMeta is nullable; a null Meta hashes as 0 here and, in equals, matches only another
        // null.
        result2 = 31 * result2 + videoMeta.hashCode()
        result2 = 31 * result2 + mainHttpUrl.hashCode()
        result2 = 31 * result2 + backupHttpUrl.hashCode()
        // urlExpire is a Long, whose hash is (value xor (value ushr 32)) as Int, so 5 hashes to 5
        // and large values mix both halves.
        return (31 * result2) + urlExpire.hashCode()
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15390)
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "VideoInfo(mainUrl=${mainUrl}, backupUrl=${backupUrl}, videoMeta=${videoMeta}, mainHttpUrl=${mainHttpUrl}, backupHttpUrl=${backupHttpUrl}, urlExpire=${urlExpire})"
    }
}
