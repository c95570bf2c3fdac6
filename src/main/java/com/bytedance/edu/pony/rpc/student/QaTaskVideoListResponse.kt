/*
 * Holds the reply to a task video list request: a list of PlayInfo entries and a StatusInfo, both
 * declared non-null and read from video_infos and status_info. equals, hashCode and toString each
 * consult PatchProxy first, and otherwise compare, mix or print the two fields in declaration
 * order.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QaTaskVideoListResponse(
        @SerializedName("video_infos")
        val videoInfos: List<PlayInfo>,
        @SerializedName("status_info")
        val statusInfo: StatusInfo
) {
        companion object {
                @JvmField
                var changeQuickRedirect: ChangeQuickRedirect? = null
        }

        override fun equals(other: Any?): Boolean {
                val patch = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 14736)
                if (patch.isSupported) {
                        return patch.result as Boolean
                }
                if (this === other) return true
                if (other !is QaTaskVideoListResponse) return false
                // List equality is element by element and in order, so the same videos in another
                // order make two responses unequal.
                if (videoInfos != other.videoInfos) return false
                if (statusInfo != other.statusInfo) return false
                return true
        }

        override fun hashCode(): Int {
                val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14735)
                if (patch.isSupported) {
                        return patch.result as Int
                }
                var result = videoInfos.hashCode()
                // Must stay in step with equals: both use exactly videoInfos and statusInfo, so
                // equal responses get equal hashes.
                result = 31 * result + statusInfo.hashCode()
                return result
        }


        override fun toString(): String {
                val patch = PatchProxy.proxy(emptyArray<Any>(), this, changeQuickRedirect, false, 14737)
                if (patch.isSupported) {
                        return patch.result as String
                }
                return "QaTaskVideoListResponse(videoInfos=$videoInfos, statusInfo=$statusInfo)"
        }
}
