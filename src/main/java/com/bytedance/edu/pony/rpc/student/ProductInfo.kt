package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 商品信息数据
 */
data class ProductInfo(
    @SerializedName("spu_id")
    val spuId: Long,

    @SerializedName("sku_id")
    val skuId: Long,

    @SerializedName("num")
    val num: Int
)
