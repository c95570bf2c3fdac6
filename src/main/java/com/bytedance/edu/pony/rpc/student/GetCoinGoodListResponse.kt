/*
 * Gson-mapped page of coin goods. Both the GoodsInfo list and the Pagination are nullable, so
 * callers must handle either being missing, while statusInfo is declared non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.Pagination
import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/***
 *  获取商品列表
 */
data class GetCoinGoodListResponse(
    // 商品列表
    @SerializedName("good_list")
    val goodList: List<GoodsInfo>?,
    // 分页
    @SerializedName("pagination")
    val pagination: Pagination?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) {
    companion object {
        /**
         * Same bare static field for Java as in the other models here.
         */
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
