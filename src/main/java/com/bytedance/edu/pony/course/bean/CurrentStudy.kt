/*
 * Records the lesson most recently studied, a count and an optional countStr, read from the JSON
 * keys lesson_id, count and count_str. It is Serializable with a fixed serialVersionUID. Its
 * equals, hashCode and toString first ask PatchProxy.proxy and return its result when that result
 * reports isSupported; otherwise they use the three fields.
 */
package com.bytedance.edu.pony.course.bean

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class CurrentStudy(
    // 最近正在学习的课节
    @SerializedName("lesson_id")
    val lessonId: Long,

    val count: Int,

    @SerializedName("count_str")
    val countStr: String?
) : Serializable {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * Java serialization compares this value with the one in the stored data. As long as it
         * stays fixed, stored instances remain readable after the class changes.
         */
        private const val serialVersionUID = 3296232404115616983L
    }

    override fun equals(other: Any?): Boolean {
        var patchProxyResult =
            PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 1948)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Boolean
        }
        if (this === other) return true
        if (other !is CurrentStudy) return false

        // All three fields must match. countStr uses ==, so two nulls count as equal.
        if (lessonId != other.lessonId) return false
        if (count != other.count) return false
        if (countStr != other.countStr) return false

        return true
    }

    override fun hashCode(): Int {
        var patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1947)
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as Int
        }
        // Example: lessonId 5, count 2, countStr null gives 5, then 31*5+2 = 157, then 31*157+0 =
        // 4867.
        var result = lessonId.hashCode()
        result = 31 * result + count
        result = 31 * result + (countStr?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        var patchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 1949)
        if (patchProxyResult.isSupported) return patchProxyResult.result as String
        return "CurrentStudy(lessonId=$lessonId, " +
                "count=$count, " +
                "countStr=$countStr" +
                ")"
    }
}
