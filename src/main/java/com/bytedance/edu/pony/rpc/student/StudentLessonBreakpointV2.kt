/*
 * Models one lesson breakpoint tied to a user. It holds the same ids, typed kind and start
 * position as the Get response, adds userId, has no StatusInfo, and is mapped to JSON keys via
 * Gson. Each of equals, hashCode and toString lets PatchProxy.proxy answer first through
 * changeQuickRedirect. If the proxy does not answer, the method falls back to comparing, hashing
 * or printing all eight fields.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointV2 constructor(
    @SerializedName(value = "id")
    val id: Long,
    @SerializedName(value = "user_id")
    val userId: Long,
    @SerializedName(value = "lesson_id")
    val lessonId: Long,
    @SerializedName(value = "module_id")
    val moduleId: Long,
    @SerializedName(value = "slice_id")
    val sliceId: Long,
    @SerializedName(value = "breakpoint_id")
    val breakpointId: String,
    @SerializedName(value = "breakpoint_type")
    @JsonAdapter(EnumIntSerializer::class)
    val breakpointType: BreakpointType,
    @SerializedName(value = "start_pos")
    val startPos: String,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun equals(other: Any?): Boolean {
        // When the proxy supports this call, its result is returned directly, so neither the
        // identity test nor any field comparison runs.
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15034)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        // Any other type is unequal, even the Get response with matching field values.
        if (other !is StudentLessonBreakpointV2) return false
        return id == other.id &&
                userId == other.userId &&
                lessonId == other.lessonId &&
                moduleId == other.moduleId &&
                sliceId == other.sliceId &&
                breakpointId == other.breakpointId &&
                breakpointType == other.breakpointType &&
                startPos == other.startPos
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls(
                0
            ), this, changeQuickRedirect, false, 15033
        )
        if (proxyResult.isSupported) return proxyResult.result as Int
        var result = id.hashCode()
        // userId sits second in the fold, so swapping the values of id and userId between two
        // objects changes the hash even though equals compares each field only with its own
        // counterpart.
        result = 31 * result + userId.hashCode()
        result = 31 * result + lessonId.hashCode()
        result = 31 * result + moduleId.hashCode()
        result = 31 * result + sliceId.hashCode()
        result = 31 * result + breakpointId.hashCode()
        result = 31 * result + breakpointType.hashCode()
        result = 31 * result + startPos.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls(
                0
            ), this, changeQuickRedirect, false, 15037
        )
        // A supported proxy result must be a String, or the cast throws ClassCastException.
        if (proxyResult.isSupported) return proxyResult.result as String
        return "StudentLessonBreakpointV2(id=$id, userId=$userId, lessonId=$lessonId, moduleId=$moduleId, sliceId=$sliceId, breakpointId=$breakpointId, breakpointType=$breakpointType, startPos=$startPos)"
    }
}
