/*
 * Holds the teacher-list reply that Gson builds from JSON. It has an optional teachers array of
 * TeacherInfo, an optional total count and the status_info block, which is the only member typed
 * non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.TeacherInfo
import com.google.gson.annotations.SerializedName

/**
 *
 * @Description 老师列表接口响应
 */
data class TeacherListResponse @JvmOverloads constructor(

    @field:SerializedName("teachers")
    val teachers: List<TeacherInfo>?,

    @field:SerializedName("total")
    val total: Int?,

    @field:SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect:com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
