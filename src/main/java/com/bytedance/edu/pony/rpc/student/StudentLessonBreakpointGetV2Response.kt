/*
 * Models a reply carrying one lesson breakpoint (lesson, module and slice ids, a typed breakpoint
 * kind, a start position string) plus a StatusInfo, bound to snake_case JSON keys by Gson. equals,
 * hashCode and toString each hand control first to PatchProxy.proxy with the shared
 * changeQuickRedirect. Only when that result is not supported do they run the field-by-field logic
 * below. equals and hashCode read the same eight fields, so equal objects hash alike.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

data class StudentLessonBreakpointGetV2Response constructor(
    @SerializedName(value = "id")
    val id: Long,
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
    @SerializedName(value = "status_info")
    val statusInfo: StatusInfo,
) {
    companion object {
        /**
         * Static field exposed to Java as a plain field; it starts null and is passed to every
         * PatchProxy.proxy call in this class.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    override operator fun equals(other: Any?): Boolean {
        // other is wrapped in a one-element array as the argument list. When isSupported is true,
        // the returned result replaces this whole method, and the as Boolean cast throws if it is
        // any other type.
        val proxyResult = PatchProxy.proxy(arrayOf(other), this, changeQuickRedirect, false, 15030)
        if (proxyResult.isSupported) return proxyResult.result as Boolean
        if (this === other) return true
        if (other !is StudentLessonBreakpointGetV2Response) return false
        return id == other.id &&
                lessonId == other.lessonId &&
                moduleId == other.moduleId &&
                sliceId == other.sliceId &&
                breakpointId == other.breakpointId &&
                breakpointType == other.breakpointType &&
                startPos == other.startPos &&
                statusInfo == other.statusInfo
    }

    override fun hashCode(): Int {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls(
                0
            ), this, changeQuickRedirect, false, 15029
        )
        if (proxyResult.isSupported) return proxyResult.result as Int
        // Folds each field as result = 31 * result + hash, in declaration order, with Int overflow
        // wrapping silently. Reordering the fields changes the hash but not equals.
        var result = id.hashCode()
        result = 31 * result + lessonId.hashCode()
        result = 31 * result + moduleId.hashCode()
        result = 31 * result + sliceId.hashCode()
        result = 31 * result + breakpointId.hashCode()
        result = 31 * result + breakpointType.hashCode()
        result = 31 * result + startPos.hashCode()
        result = 31 * result + statusInfo.hashCode()
        return result
    }

    override fun toString(): String {
        val proxyResult = PatchProxy.proxy(
            arrayOfNulls(
                0
            ), this, changeQuickRedirect, false, 15031
        )
        if (proxyResult.isSupported) return proxyResult.result as String
        return "StudentLessonBreakpointGetV2Response(id=$id, lessonId=$lessonId, moduleId=$moduleId, sliceId=$sliceId, breakpointId=$breakpointId, breakpointType=$breakpointType, startPos=$startPos, statusInfo=$statusInfo)"
    }
}
