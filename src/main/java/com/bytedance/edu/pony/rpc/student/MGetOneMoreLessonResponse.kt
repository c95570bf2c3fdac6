/*
 * Holds the reply to a more-lessons request: a nullable list of SubjectMoreLesson read from
 * subject_more_lessons, plus the status_info block. Its equals, hashCode and toString each hand
 * their call to PatchProxy.proxy along with the shared changeQuickRedirect. A result that reports
 * isSupported is cast and returned. If it does not, the code falls back to comparing, hashing or
 * printing both properties.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class MGetOneMoreLessonResponse(
    @SerializedName("subject_more_lessons")
    val subjectMoreLessons: List<SubjectMoreLesson>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override fun equals(other: Any?): Boolean {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(other),
            this,
            changeQuickRedirect,
            false,
            14344
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        // == on the nullable list is true when both lists are null, and false when only one side
        // is null.
        return this === other || other is MGetOneMoreLessonResponse && subjectMoreLessons == other.subjectMoreLessons && statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14343
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as Int
        } else {
            // A null list counts as 0, and an empty list hashes to 1. So null gives
            // statusInfo.hashCode(), while empty gives 31 + statusInfo.hashCode().
            31 * (subjectMoreLessons?.hashCode() ?: 0) + statusInfo.hashCode()
        }
    }

    override fun toString(): String {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf(),
            this,
            changeQuickRedirect,
            false,
            14346
        )
        return if (patchProxyResult.isSupported) {
            patchProxyResult.result as String
        } else "MGetOneMoreLessonResponse(subjectMoreLessons=$subjectMoreLessons, statusInfo=$statusInfo)"
    }
}
