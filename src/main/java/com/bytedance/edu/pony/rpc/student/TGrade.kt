/*
 * Gson model pairing a Grade with its display name. The grade field is converted through
 * EnumIntSerializer rather than Gson's default enum adapter.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.bytedance.edu.pony.rpc.common.Grade
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * 年级及其名称
 */
data class TGrade(
    @SerializedName("grade")
    @JsonAdapter(EnumIntSerializer::class)
    val grade: Grade,

    @SerializedName("grade_name")
    val gradeName: String
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
