package com.bytedance.edu.pony.rpc.student

import com.bytedance.edu.pony.rpc.common.EnumIntSerializer
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

/**
 * SKU信息
 */
data class SkuInfo(
    /**
     * 商品信息
     */
    @SerializedName("base_sku")
    val baseSku: BaseSku,
    /**
     * 售卖时间信息
     */
    @SerializedName("sell_start_time")
    val sellStartTime: Long,
    @SerializedName("sell_end_time")
    val sellEndTime: Long,
    /**
     * 售卖状态
     */
    @SerializedName("sell_status")
    @JsonAdapter(EnumIntSerializer::class)
    val sellStatus: TSellStatus,
    /**
     * 售卖库存
     */
    @SerializedName("stock")
    val stock: Int,
    /**
     * 是否有套餐
     */
    @SerializedName("has_union_sell")
    val hasUnionSell: Boolean,
    /**
     * 售卖站点
     */
    @SerializedName("sell_site")
    @JsonAdapter(EnumIntSerializer::class)
    val sellSite: TSellSite,
    /**
     * 是否需要配送
     */
    @SerializedName("is_need_deliver")
    val isNeedDeliver: Boolean,
    /**
     * 额外信息
     */
    @SerializedName("extra_info")
    val extraInfo: SkuExtraInfo?,
)
