/*
 * Gson-mapped reply for one coin order: nullable order info, a nullable logistics map and a
 * statusInfo declared non-null. Gson reads the JSON object's string keys into the map's Long keys.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/***
 * 获取订单详情
 */
data class GetCoinOrderDetailResponse(
    // 订单的详情
    @SerializedName("order_info")
    val orderInfo: Order?,
    // 物流信息的 Map
    @SerializedName("express_list_map")
    val expressListMap: Map<Long, List<ExpressInfo>>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
