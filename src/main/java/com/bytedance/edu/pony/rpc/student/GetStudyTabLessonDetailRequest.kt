/*
 * Holds the lesson group id sent in a study-tab lesson detail request, under the JSON key
 * lesson_group_id. Equality and hash depend only on that id. hashCode and toString first call
 * PatchProxy.proxy with the shared changeQuickRedirect and return its result when isSupported is
 * true; otherwise they fall back to the local code.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class GetStudyTabLessonDetailRequest(
    @SerializedName("lesson_group_id")
    val lessonGroupId: Long
    ) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is GetStudyTabLessonDetailRequest) return false

        // Requests with the same id are equal; for example, two requests with id 42 compare equal
        // and both hash to 42L.hashCode(), which is 42.
        if (this.lessonGroupId != other.lessonGroupId) return false

        return true
    }

    override fun hashCode(): Int {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13870);
        if (result.isSupported) {
            return result.result as Int
        }

        return this.lessonGroupId.hashCode()
    }

    override fun toString(): String {
        val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 13871);
        if (result.isSupported) {
            return result.result as String
        }
        return "GetStudyTabLessonDetailRequest(lessonGroupId=$lessonGroupId)"
    }

    companion object {
        /**
         * A static field shared by every instance, null until set, and passed to each
         * PatchProxy.proxy call.
         */
        @JvmField
        var changeQuickRedirect : ChangeQuickRedirect?= null
    }
}
