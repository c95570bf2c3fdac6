/*
 * Holds the course id, lesson id, video ids and optional format of a video list request, and Gson
 * maps each property to the snake_case key in its SerializedName. Its equals, hashCode and
 * toString each call PatchProxy.proxy first, passing the shared changeQuickRedirect and a fixed
 * number. When the proxy reports isSupported, its cast result is returned, and only otherwise do
 * the fields decide.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

data class VideoListRequest(
        @SerializedName("course_id")
        val courseId: Long,
        @SerializedName("lesson_id")
        val lessonId: Long,
        @SerializedName("video_ids")
        val videoIds: List<String>,
        @SerializedName("format")
        val format: String? = null
    ) {
    companion object {
        @JvmField
        var changeQuickRedirect: com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
    override fun equals(other: Any?): Boolean {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf<Any?>(other), this, changeQuickRedirect, false, 15393)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is VideoListRequest) return false

        if (courseId != other.courseId) return false
        if (lessonId != other.lessonId) return false
        if (videoIds != other.videoIds) return false
        if (format != other.format) return false

        return true
    }

    override fun hashCode(): Int {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15392)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Each field is folded in as 31 times the running value plus its own hash, so courseId 1
        // and lessonId 2 give 33 before the list is added. A null format adds 0.
        var result = courseId.hashCode()
        result = 31 * result + lessonId.hashCode()
        result = 31 * result + (videoIds?.hashCode() ?: 0)
        result = 31 * result + (format?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        val patchProxyResult = com.bytedance.hotfix.PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 15395)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as String
        }
        return "VideoListRequest(courseId=$courseId, lessonId=$lessonId, videoIds=$videoIds, format=$format)"
    }
}
