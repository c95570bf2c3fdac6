/*
 * Response body for tab configuration, holding the grade list, GradeTab entries, an IOSConfig
 * section and the StatusInfo result under snake_case keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/**
 * All fields are non-null Kotlin types, but Gson fills them by reflection, so a missing key can
 * still leave null here.
 */
data class TabConfigResponse(
    @SerializedName("grades")
    val grades: List<TGrade>,

    @SerializedName("grade_tabs")
    val gradeTabs: List<GradeTab>,

    @SerializedName("ios")
    val ios: IOSConfig,

    @SerializedName("status_info")
    val statusInfo: StatusInfo
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
