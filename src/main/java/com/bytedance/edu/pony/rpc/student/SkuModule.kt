package com.bytedance.edu.pony.rpc.student

import com.google.gson.annotations.SerializedName

/**
 * 商品模块
 */
data class SkuModule(
    /**
     * KEY 标签
     */
    @SerializedName("key")
    val key: String,
    /**
     * key 描述
     */
    @SerializedName("name")
    val name: String,
    /**
     * 模块下的 sku 块
     */
    @SerializedName("sku_blocks")
    val skuBlocks: List<SkuBlock>
)
