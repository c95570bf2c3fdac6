/*
 * Gson-mapped reply for the my tab, with nullable tab groups and user-center data, plus a required
 * status.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.google.gson.annotations.SerializedName

data class MyTabV2Response(
    @SerializedName("tab_group_list")//标签栏列表
    val tabGroupList: List<TabGroup>?,
    @SerializedName("user_center")//个人中心数据
    val userCenter: UserCenter?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo
)
