/*
 * Response for the task-creation page: header image, service time text, subject list, description
 * text, whitelist flag and status info, mapped by Gson from snake_case keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Image
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.edu.pony.rpc.common.Subject
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

data class QaTaskCreatePageResponse(
        @SerializedName("head_image")
        val headImage: Image?, //头像
        @SerializedName("service_time")
        val serviceTime: String?, //服务时间
        @SerializedName("subjects")
        val subjects: List<Subject>?, //科目
        @SerializedName("copywriting_description")
        val copywritingDescription: String?, //描述
        @SerializedName("in_white_list")
        val inWhiteList: Boolean?, //是否在白名单中
        @SerializedName("status_info")
        val statusInfo: StatusInfo

) {
    companion object {
        @JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
