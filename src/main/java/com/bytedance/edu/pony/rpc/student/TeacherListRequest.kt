/*
 * Carries the two integers of a teacher-list query, which Gson writes under the JSON keys limit
 * and offset; limit 20 with offset 40 gives {"limit":20,"offset":40}.
 */
package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 *
 * @Description 老师列表接口
 */
data class TeacherListRequest @JvmOverloads constructor(

    @field:SerializedName("limit")
    val limit: Int,

    @field:SerializedName("offset")
    val offset: Int
) {
    companion object {
        @JvmField
        var changeQuickRedirect:com.bytedance.hotfix.base.ChangeQuickRedirect? = null
    }
}
