package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 带规格的Sku信息
 */
data class SkuWithSpec(
    @SerializedName("sku_info")
    val skuInfo: ISkuInfo,
    @SerializedName("sku_spec_info")
    val skuSpecInfo: List<SkuSpecInfo>
)
