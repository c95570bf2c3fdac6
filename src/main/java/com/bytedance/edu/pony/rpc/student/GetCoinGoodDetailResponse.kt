/*
 * Gson-mapped reply for one coin goods detail query. The coin balance, goods info, spec template
 * and province-to-postage map may each be null, while statusInfo is declared non-null.
 */
package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.StatusInfo
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.google.gson.annotations.SerializedName

/***
 * 获取商品详情（需要获取到目前为止的钱包余额）
 */
data class GetCoinGoodDetailResponse(
    // 金币余额
    @SerializedName("money")
    val money: Long?,
    // 获取商品详情
    @SerializedName("good_info")
    val goodInfo: GoodsInfo?,
    // 兑换商品规格模版
    @SerializedName("spec_template")
    val specTemplate: SpecTemplate?,
    // 省 - 邮费 Map
    @SerializedName("province_charge_map")
    val provinceChargeMap: Map<String, Long>?,
    @SerializedName("status_info")
    val statusInfo: StatusInfo,
) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
